/*
 * Moves a client-side particle position from inside a block whose state passes m_60815_ to just
 * outside one of that block's six faces. It picks the face by distance and, when the particle is
 * moving, prefers the face behind its motion.
 */
package com.tacz.presence.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Particle utility methods.
 */
public class ParticleUtil {

    /**
     * Sets how far past the chosen face the particle lands, so the result falls in the
     * neighbouring block rather than on the shared boundary.
     */
    private static final double EPSILON = 0.06;

    /**
     * Escape a particle from inside a solid block to a nearby exposed face.
     */
    public static double[] escapeBlock(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockState state = level.m_8055_(pos);

        if (!state.m_60815_()) {
            return new double[]{x, y, z};
        }

        double lx = x - pos.m_123341_();
        double ly = y - pos.m_123342_();
        double lz = z - pos.m_123343_();

        double[] dist = {lx, 1 - lx, ly, 1 - ly, lz, 1 - lz};

        double len = Math.sqrt(vx * vx + vy * vy + vz * vz);
        boolean hasVel = len > 0.001;

        double bestScore = Double.MAX_VALUE;
        int bestFace = 0;

        for (int i = 0; i < 6; i++) {
            double d = dist[i];
            if (hasVel) {
                double ndot = switch (i) {
                    case 0 -> -vx / len;
                    case 1 -> vx / len;
                    case 2 -> -vy / len;
                    case 3 -> vy / len;
                    case 4 -> -vz / len;
                    case 5 -> vz / len;
                    default -> 0;
                };
                // Faces behind the motion are scaled by 0.3 and the others by 1.5. For example,
                // with lx at 0.6 and only vx > 0, low x scores 0.18 against 0.6 for high x, so the
                // particle backs out the way it came.
                d *= (ndot < 0) ? 0.3 : 1.5;
            }
            if (d < bestScore) {
                bestScore = d;
                bestFace = i;
            }
        }

        double newX = x, newY = y, newZ = z;
        switch (bestFace) {
            case 0 -> newX = pos.m_123341_() - EPSILON;
            case 1 -> newX = pos.m_123341_() + 1 + EPSILON;
            case 2 -> newY = pos.m_123342_() - EPSILON;
            case 3 -> newY = pos.m_123342_() + 1 + EPSILON;
            case 4 -> newZ = pos.m_123343_() - EPSILON;
            case 5 -> newZ = pos.m_123343_() + 1 + EPSILON;
        }

        BlockPos newBlockPos = BlockPos.m_274561_(newX, newY, newZ);
        // If the neighbour also passes m_60815_, the original position is returned rather than
        // moving the particle into another block.
        if (level.m_8055_(newBlockPos).m_60815_()) {
            return new double[]{x, y, z};
        }

        return new double[]{newX, newY, newZ};
    }

}
