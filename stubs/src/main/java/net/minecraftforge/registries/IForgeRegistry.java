// Stand-in for Forge's IForgeRegistry (host program, not rebuilt): id <-> value lookups of a registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    ITagManager<V> tags();

    java.util.Set<ResourceLocation> getKeys();

    /** Host: adds an entry; a taken id is an error. */
    void register(ResourceLocation key, V value);
}
