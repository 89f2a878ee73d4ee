// Stand-in for Minecraft's BlockGetter (host program, not rebuilt): block lookup and a voxel-walk clip.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);


    /** Amanatides-Woo walk through the blocks on from..to; the first non-air block is hit where the ray enters it. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        // Any non-air block counts as a full cube and fluids are ignored, while Minecraft tests
        // block shapes per ClipContext.
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.m_82546_(from);
        double[] o = {from.x, from.y, from.z}, dir = {d.x, d.y, d.z}, tMax = new double[3], tDelta = new double[3];
        int[] cell = new int[3], step = new int[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(o[a]);
            step[a] = (int) Math.signum(dir[a]);
            tDelta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(dir[a]);
            tMax[a] = step[a] > 0 ? (cell[a] + 1 - o[a]) * tDelta[a] : step[a] < 0 ? (o[a] - cell[a]) * tDelta[a] : Double.POSITIVE_INFINITY;
        }
        double t = 0;
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!m_8055_(pos).m_60795_()) return new BlockHitResult(from.m_82549_(d.m_82490_(t)), pos);
            int a = tMax[0] <= tMax[1] ? (tMax[0] <= tMax[2] ? 0 : 2) : (tMax[1] <= tMax[2] ? 1 : 2);
            t = tMax[a];
            if (t > 1) return BlockHitResult.miss(to, BlockPos.m_274446_(to));
            cell[a] += step[a];
            tMax[a] += tDelta[a];
        }
    }

    default BlockHitResult clip(ClipContext ctx) { return m_45547_(ctx); }
}
