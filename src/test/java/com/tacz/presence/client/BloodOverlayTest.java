/*
 * Drives the blood overlay through client ticks and rendered frames. A health drop between ticks
 * reaches BloodOverlay through ClientEvents. Blood blits are picked out by texture name, and the
 * border by vertices with 0.45 red.
 */
package com.tacz.presence.client;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.presence.TestGame;
import com.tacz.presence.config.PresenceConfig;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Frame;
import standin.IntegratedGame;

class BloodOverlayTest {
    IntegratedGame game;

    @BeforeEach
    void setUp() {
        // fresh() ends with a death and respawn that resets lastHealth to -1, so this tick records
        // the new health as the baseline for the first drop.
        game = TestGame.fresh();
        game.tickClient();
    }

    /**
     * Ticks run before frames, and the loop starts at 1, so frames counts the returned frame too;
     * with ticks at 0, ClientEvents never sees the health change.
     */
    Frame frame(float health, int ticks, int frames) {
        game.player().setHealth(health);
        for (int i = 0; i < ticks; i++) game.tickClient();
        for (int i = 1; i < frames; i++) game.renderFrame();
        return game.renderFrame();
    }

    static List<Frame.Blit> blood(Frame f) {
        return f.blits.stream().filter(b -> b.texture().contains("blood")).toList();
    }

    static List<Frame.Quad> border(Frame f) {
        return f.quads.stream().filter(q -> q.vertices().get(0).r() == 0.45f).toList();
    }

    @Test
    void bloodOverlay() {
        List<Frame.Blit> b = blood(frame(12, 1, 1));
        assertEquals(1, b.size());
        assertEquals("tacz_presence:textures/gui/blood/blood_overlay_1.png", b.get(0).texture());
        assertEquals(1f, b.get(0).color()[3]);
    }

    static void shows(Frame f, int stage) {
        assertEquals(List.of("tacz_presence:textures/gui/blood/blood_overlay_" + stage + ".png"), blood(f).stream().map(Frame.Blit::texture).toList());
    }

    /**
     * After five frames, stage 2 shares the screen with a second blood blit at alpha 0.5. Six more
     * frames with no ticks leave only stage 2, so the fade advances per rendered frame.
     */
    @Test
    void stagesFromAccumulatedDamage() {
        shows(frame(12, 1, 1), 1);
        Frame mid = frame(7, 1, 5);
        assertEquals(2, blood(mid).size());
        assertEquals(0.5f, blood(mid).get(1).color()[3], 1e-4);
        shows(frame(7, 0, 6), 2);
    }

    @Test
    void criticalHealthJumpsToLastStage() {
        shows(frame(12, 1, 1), 1);
        shows(frame(4, 1, 11), 5);
    }

    float alphaAfterHundredTicks(boolean heal) {
        game = TestGame.fresh();
        game.tickClient();
        frame(12, 1, 1);
        if (heal) frame(13, 1, 1);
        return blood(frame(game.player().getHealth(), 100, 1)).get(0).color()[3];
    }

    @Test
    void healingShortensLinger() {
        assertEquals(1f, alphaAfterHundredTicks(false));
        assertTrue(alphaAfterHundredTicks(true) < 0.8f);
    }

    static float edge(Frame f) {
        List<Frame.Quad> q = border(f);
        assertEquals(4, q.size());
        return q.get(0).vertices().get(0).a();
    }

    /**
     * At 9 health no border appears even after 60 ticks. At 8, two samples 10 ticks apart must
     * differ by more than 0.02, while both stay within 0.08 to 0.5.
     */
    @Test
    void pulsingBorderAtLowHealth() {
        assertTrue(border(frame(9, 60, 1)).isEmpty());
        float a = edge(frame(8, 45, 1)), b = edge(frame(8, 10, 1));
        assertNotEquals(a, b, 0.02f);
        assertTrue(a >= 0.08f && a <= 0.5f && b >= 0.08f && b <= 0.5f);
    }

    @Test
    void modeOffDrawsNoBlood() {
        TestGame.set(PresenceConfig.DAMAGE_OVERLAY_MODE, PresenceConfig.Mode.OFF);
        Frame f = frame(7, 40, 1);
        assertTrue(blood(f).isEmpty());
        assertTrue(border(f).isEmpty());
    }
}
