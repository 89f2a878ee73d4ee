// Stand-in for Minecraft's BlockHitResult (host program, not rebuilt): a ray's hit on a block, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    /**
     * No hit face or inside flag, unlike Minecraft.
     */
    public BlockHitResult(Vec3 location, BlockPos pos) { this(location, pos, false); }

    private BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, BlockPos pos) { return new BlockHitResult(location, pos, true); }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
    public BlockPos m_82425_() { return pos; }
    @Override public String toString() { return m_6662_() + " " + pos + " at " + location; }
}
