// Stand-in for Minecraft's HolderLookup (host program, not rebuilt): looks registry entries up by id (simplified).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface HolderLookup<T> {
    Optional<T> get(ResourceLocation id);
}
