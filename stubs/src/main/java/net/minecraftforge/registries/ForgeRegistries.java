// Stand-in for Forge's ForgeRegistries (host program, not rebuilt): blocks (over the vanilla block registry) and particle types.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Reg<>(BuiltInRegistries.BLOCK);
    /**
     * Unlike Forge, no vanilla registry backs particle types here; only stub-registered types
     * resolve.
     */
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new Reg<>(null);

    private static final class Reg<V> implements IForgeRegistry<V> {
        private final Registry<V> vanilla;
        private final Map<ResourceLocation, V> byKey = new HashMap<>();
        private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
        private final ITagManager<V> tags = new ITagManager<>() {};

        Reg(Registry<V> vanilla) { this.vanilla = vanilla; }

        @Override
        public ResourceLocation getKey(V value) {
            ResourceLocation k = keys.get(value);
            return k != null || vanilla == null ? k : vanilla.getKey(value);
        }

        @Override
        public V getValue(ResourceLocation key) {
            V v = byKey.get(key);
            return v != null || vanilla == null ? v : vanilla.get(key);
        }

        @Override
        public ITagManager<V> tags() { return tags; }

        @Override
        public java.util.Set<ResourceLocation> getKeys() { return java.util.Collections.unmodifiableSet(byKey.keySet()); }

        @Override
        public void register(ResourceLocation key, V value) {
            if (byKey.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
            keys.put(value, key);
        }
    }
}
