// Stand-in for Minecraft's BlockPos (host program, not rebuilt): the integer position of a block.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static BlockPos m_274446_(Vec3 v) { return m_274561_(v.x, v.y, v.z); }
    public static BlockPos containing(double x, double y, double z) { return m_274561_(x, y, z); }
    public static BlockPos containing(Vec3 v) { return m_274446_(v); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
    public BlockPos m_7495_() { return offset(0, -1, 0); }
    public BlockPos m_7494_() { return offset(0, 1, 0); }
    public BlockPos m_122012_() { return offset(0, 0, -1); }
    public BlockPos m_122019_() { return offset(0, 0, 1); }
    public BlockPos m_122029_() { return offset(1, 0, 0); }
    public BlockPos m_122024_() { return offset(-1, 0, 0); }
    public BlockPos below() { return m_7495_(); }
    public BlockPos above() { return m_7494_(); }
    public Vec3 m_252807_() { return new Vec3(getX() + 0.5, getY() + 0.5, getZ() + 0.5); }
}
