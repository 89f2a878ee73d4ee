/*
 * Tests ParticleUtil.escapeBlock, which moves a point inside a solid block to 0.06 past one of its
 * faces. The face is the one opposite the velocity, or the nearest face when the velocity is tiny.
 * The point is left unchanged in air, or when the block beyond the chosen face is solid. Each case
 * puts stone at (0,64,0) and compares the three returned coordinates to within 1e-9.
 */
package com.tacz.presence.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.presence.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

class EscapeBlockTest {
    IntegratedGame game;

    @BeforeEach
    void setUp() {
        game = TestGame.fresh();
        stone(0, 64, 0);
    }

    void stone(int x, int y, int z) {
        game.level().setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.m_49966_());
    }

    void escape(double x, double y, double z, double vx, double vy, double vz, double... want) {
        assertArrayEquals(want, ParticleUtil.escapeBlock(game.clientLevel(), x, y, z, vx, vy, vz), 1e-9);
    }

    @Test
    void escapeBlock() {
        // Moving +x from x 0.2 inside the stone, the point exits through the west face to 0 - 0.06
        // = -0.06.
        escape(0.2, 64.5, 0.5, 1, 0, 0, -0.06, 64.5, 0.5);
    }

    @Test
    void faceChosenAgainstVelocityElseNearest() {
        escape(0.8, 64.5, 0.5, -1, 0, 0, 1.06, 64.5, 0.5);
        escape(0.5, 64.5, 0.1, 0, 0, 1, 0.5, 64.5, -0.06);
        // Moving down at -0.2 sends the point out the top to 65.06, even though the bottom face is
        // nearer at y 64.2.
        escape(0.5, 64.2, 0.5, 0, -0.2, 0, 0.5, 65.06, 0.5);
        // A velocity of -5e-4 counts as too small, so the nearest face wins: from y 64.3 the
        // bottom gives 64 - 0.06 = 63.94.
        escape(0.5, 64.3, 0.5, 0, -5e-4, 0, 0.5, 63.94, 0.5);
    }

    @Test
    void staysInAirOrWhenNeighbourSolid() {
        escape(0.5, 65.5, 0.5, 1, 0, 0, 0.5, 65.5, 0.5);
        stone(-1, 64, 0);
        // With stone at x -1 the west exit is blocked, and the point comes back unchanged.
        escape(0.2, 64.5, 0.5, 1, 0, 0, 0.2, 64.5, 0.5);
    }
}
