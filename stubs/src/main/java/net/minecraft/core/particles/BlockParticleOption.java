// Stand-in for Minecraft's BlockParticleOption (host program, not rebuilt): particle options carrying a block state.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockParticleOption implements ParticleOptions {
    public static final Deserializer<BlockParticleOption> f_123624_ = new Deserializer<>() {
        public BlockParticleOption m_5739_(ParticleType<BlockParticleOption> type, StringReader reader) throws CommandSyntaxException {
            if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Expected ' '");
            reader.skip();
            return new BlockParticleOption(type, BlockStateParser.m_234691_(BuiltInRegistries.f_256975_.m_255303_(), reader, false).f_234748_());
        }

        public BlockParticleOption m_6507_(ParticleType<BlockParticleOption> type, FriendlyByteBuf buf) {
            return new BlockParticleOption(type, Block.m_49803_(buf.m_130242_()));
        }
    };
    public static final Deserializer<BlockParticleOption> DESERIALIZER = f_123624_;
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    /** The options encode as the block state itself (BlockState.CODEC). */
    public static Codec<BlockParticleOption> m_123634_(ParticleType<BlockParticleOption> type) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockParticleOption o) { return BlockState.f_61039_.encodeStart(ops, o.state); }

            public <T> DataResult<BlockParticleOption> parse(DynamicOps<T> ops, T input) {
                DataResult<BlockState> r = BlockState.f_61039_.parse(ops, input);
                return r.result().map(s -> DataResult.success(new BlockParticleOption(type, s))).orElseGet(() -> DataResult.error(r.error().orElse("")));
            }
        };
    }

    public static Codec<BlockParticleOption> codec(ParticleType<BlockParticleOption> type) { return m_123634_(type); }
    public BlockState getState() { return state; }
    @Override public ParticleType<BlockParticleOption> m_6012_() { return type; }
    @Override public void m_7711_(FriendlyByteBuf buf) { buf.m_130130_(Block.m_49956_(state)); }
    @Override public String m_5942_() { return ForgeRegistries.PARTICLE_TYPES.getKey(type) + " " + BlockStateParser.m_116769_(state); }
}
