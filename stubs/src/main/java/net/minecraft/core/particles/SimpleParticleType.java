// Stand-in for Minecraft's SimpleParticleType (host program, not rebuilt): a particle type that is its own options (no arguments).
package net.minecraft.core.particles;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    private static final Deserializer<SimpleParticleType> DESERIALIZER = new Deserializer<>() {
        public SimpleParticleType m_5739_(ParticleType<SimpleParticleType> type, com.mojang.brigadier.StringReader reader) { return (SimpleParticleType) type; }
        public SimpleParticleType m_6507_(ParticleType<SimpleParticleType> type, FriendlyByteBuf buf) { return (SimpleParticleType) type; }
    };
    // A unit codec: encodes to an empty object, decodes to this type.
    private final Codec<SimpleParticleType> codec = new Codec<>() {
        // In this stub, encoding always yields a Gson JsonObject whatever ops are passed, while
        // the game's unit codec asks the ops for their own empty map.
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, SimpleParticleType value) { return DataResult.success((T) new JsonObject()); }
        public <T> DataResult<SimpleParticleType> parse(DynamicOps<T> ops, T input) { return DataResult.success(SimpleParticleType.this); }
    };

    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter, DESERIALIZER); }

    @Override public SimpleParticleType m_6012_() { return this; }
    @Override public SimpleParticleType getType() { return this; }
    @Override public Codec<SimpleParticleType> m_7652_() { return codec; }
    @Override public void m_7711_(FriendlyByteBuf buf) {}
    @Override public String m_5942_() { return String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(this)); }
}
