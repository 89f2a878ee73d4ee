// Stand-in for Minecraft's Block (host program, not rebuilt): a plain block with one state, a sound type and host tags.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final SoundType soundType;
    public final boolean solidRender;
    /** Host data: the block tags this block is in. */
    public final Set<TagKey<Block>> tags = new HashSet<>();
    /**
     * One state per block; Minecraft blocks can have many states.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(SoundType soundType, boolean solidRender) {
        this.soundType = soundType;
        this.solidRender = solidRender;
    }

    public BlockState m_49966_() { return defaultState; }

    /** The state's id: its block's number in BuiltInRegistries.BLOCK (one state per block). */
    public static int m_49956_(BlockState state) { return state == null ? 0 : BuiltInRegistries.f_256975_.getId(state.m_60734_()); }
    public static BlockState m_49803_(int id) {
        Block b = BuiltInRegistries.f_256975_.byId(id);
        return (b == null ? Blocks.f_50016_ : b).m_49966_();
    }
    public static int getId(BlockState state) { return m_49956_(state); }

    @Override public String toString() { return "Block{" + BuiltInRegistries.f_256975_.getKey(this) + "}"; }
}
