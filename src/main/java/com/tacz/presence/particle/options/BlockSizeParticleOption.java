/*
 * Carries a block state and a float size as particle parameters and moves them between three
 * forms: a command-style string read by DESERIALIZER.m_5739_ and written by m_5942_, a network
 * buffer written by m_7711_ and read by DESERIALIZER.m_6507_, and a codec built per particle type
 * from the block_state and size fields. The buffer form puts the block state first as an int id
 * and then the size, so reader and writer must keep that order. The particle type is never
 * serialized; each reading path takes it as an argument and stores it on the new instance.
 */
package com.tacz.presence.particle.options;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSizeParticleOption implements ParticleOptions {

    private final ParticleType<BlockSizeParticleOption> type;
    private final BlockState state;
    private final float size;

    public BlockSizeParticleOption(ParticleType<BlockSizeParticleOption> type, BlockState state, float size) {
        this.type = type;
        this.state = state;
        this.size = size;
    }

    public BlockState getState() {
        return state;
    }

    public float getSize() {
        return size;
    }

    /**
     * True unless m_60795_ holds for the stored state; the string reader starts from the default
     * state of Blocks.f_50016_, so an option parsed without a block part gets whatever this check
     * gives for that state.
     */
    public boolean hasBlock() {
        return !state.m_60795_();
    }

    @Override
    public ParticleType<BlockSizeParticleOption> m_6012_() {
        return type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        // The id from Block.m_49956_ is written before the size because m_6507_ reads the int
        // first and the float second.
        buf.m_130130_(Block.m_49956_(state));
        buf.writeFloat(size);
    }

    @Override
    public String m_5942_() {
        // Output is the block string, one space, then the size, which is the same shape m_5739_
        // accepts back.
        String blockStr = BlockStateParser.m_116769_(state);
        return blockStr + " " + size;
    }

    public static final Deserializer<BlockSizeParticleOption> DESERIALIZER = new Deserializer<>() {
        @Override
        public BlockSizeParticleOption m_5739_(ParticleType<BlockSizeParticleOption> type, StringReader reader) throws CommandSyntaxException {
            BlockState state = Blocks.f_50016_.m_49966_();
            float size = 1f;
            // All input is optional and must start with a space. After it, a leading '-', '.' or
            // digit means only a size was given, so " 2.5" keeps the default state with size 2.5.
            // Anything else is parsed as a block state, optionally followed by a space and a size.
            // With no input, or a block with nothing after its space, the size stays 1.
            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                if (reader.canRead()) {
                    char next = reader.peek();
                    if (next == '-' || next == '.' || (next >= '0' && next <= '9')) {
                        size = reader.readFloat();
                    } else {
                        BlockStateParser.BlockResult result = BlockStateParser.m_234691_(BuiltInRegistries.f_256975_.m_255303_(), reader, false);
                        state = result.f_234748_();
                        if (reader.canRead() && reader.peek() == ' ') {
                            reader.skip();
                            if (reader.canRead()) {
                                size = reader.readFloat();
                            }
                        }
                    }
                }
            }
            return new BlockSizeParticleOption(type, state, size);
        }

        @Override
        public BlockSizeParticleOption m_6507_(ParticleType<BlockSizeParticleOption> type, FriendlyByteBuf buf) {
            // Reads in the order m_7711_ wrote: the int id first, then the float size.
            int blockId = buf.m_130242_();
            float size = buf.readFloat();
            BlockState state = Block.m_49803_(blockId);
            return new BlockSizeParticleOption(type, state, size);
        }
    };

    /**
     * The codec fields hold only block_state and size, so the type comes in as an argument and the
     * lambda attaches it to each decoded instance.
     */
    public static Codec<BlockSizeParticleOption> codec(ParticleType<BlockSizeParticleOption> type) {
        return RecordCodecBuilder.create(instance -> instance.group(
                BlockState.f_61039_.fieldOf("block_state").forGetter(BlockSizeParticleOption::getState),
                Codec.FLOAT.fieldOf("size").forGetter(BlockSizeParticleOption::getSize)
        ).apply(instance, (state, size) -> new BlockSizeParticleOption(type, state, size)));
    }
}
