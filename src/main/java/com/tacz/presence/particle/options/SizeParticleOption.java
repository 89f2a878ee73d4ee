/*
 * Carries a size and an opacity as particle parameters, with opacity defaulting to 1 when not
 * given, and converts them between a command string, a network buffer and a per-type codec. The
 * buffer holds size then opacity as two floats, and m_6507_ reads them back in that order. m_5942_
 * writes only the size, so an opacity other than 1 comes back as 1 after a trip through the string
 * form.
 */
package com.tacz.presence.particle.options;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

public class SizeParticleOption implements ParticleOptions {

    private final ParticleType<SizeParticleOption> type;
    private final float size;
    private final float opacity;

    public SizeParticleOption(ParticleType<SizeParticleOption> type, float size) {
        this(type, size, 1f);
    }

    public SizeParticleOption(ParticleType<SizeParticleOption> type, float size, float opacity) {
        this.type = type;
        this.size = size;
        this.opacity = opacity;
    }

    public float getSize() {
        return size;
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public ParticleType<SizeParticleOption> m_6012_() {
        return type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(size);
        buf.writeFloat(opacity);
    }

    @Override
    public String m_5942_() {
        return String.valueOf(size);
    }

    public static final Deserializer<SizeParticleOption> DESERIALIZER = new Deserializer<>() {
        @Override
        public SizeParticleOption m_5739_(ParticleType<SizeParticleOption> type, StringReader reader) throws CommandSyntaxException {
            float size = 1f;
            float opacity = 1f;
            // Each value must be preceded by a space. No input gives size 1 and opacity 1, " 0.5"
            // gives size 0.5 and opacity 1, and " 0.5 0.3" sets both. A non-numeric token after a
            // space makes readFloat throw a CommandSyntaxException instead of being skipped.
            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                size = reader.readFloat();
                if (reader.canRead() && reader.peek() == ' ') {
                    reader.skip();
                    opacity = reader.readFloat();
                }
            }
            return new SizeParticleOption(type, size, opacity);
        }

        @Override
        public SizeParticleOption m_6507_(ParticleType<SizeParticleOption> type, FriendlyByteBuf buf) {
            // Java evaluates arguments left to right, so the first readFloat is the size and the
            // second the opacity, matching the write order in m_7711_.
            return new SizeParticleOption(type, buf.readFloat(), buf.readFloat());
        }
    };

    public static Codec<SizeParticleOption> codec(ParticleType<SizeParticleOption> type) {
        // size is required, while opacity may be absent and then decodes as 1; the type is
        // supplied by the caller because it is not a stored field.
        return RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("size").forGetter(SizeParticleOption::getSize),
                Codec.FLOAT.optionalFieldOf("opacity", 1f).forGetter(SizeParticleOption::getOpacity)
        ).apply(instance, (size, opacity) -> new SizeParticleOption(type, size, opacity)));
    }
}
