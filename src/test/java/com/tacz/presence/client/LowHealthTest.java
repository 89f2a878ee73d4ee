/*
 * Tests the low-health post effect and the red vignette. frame() sets the health, runs client
 * ticks, renders three frames and returns the last one. The effect counts as present when there is
 * exactly one low_health post chain, read through its uniforms. The vignette is found as quads
 * whose first vertex has red 0.4 and green 0.05.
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

class LowHealthTest {
    IntegratedGame game;

    @BeforeEach
    void setUp() { game = TestGame.fresh(); }

    /**
     * Client ticks move on the health tracking that drives ghosting, so the tick count decides
     * whether a drop still counts as recent. The first two renders are thrown away.
     */
    Frame frame(float health, int ticks) {
        game.player().setHealth(health);
        for (int i = 0; i < ticks; i++) game.tickClient();
        game.renderFrame();
        game.renderFrame();
        return game.renderFrame();
    }

    static float uniform(Frame f, String name) {
        // Fails unless exactly one post pass was drawn, so call it only where the effect is
        // expected.
        assertEquals(1, f.posts.size());
        assertEquals("tacz_presence:shaders/post/low_health.json", f.posts.get(0).chain());
        return f.posts.get(0).uniforms().get(name)[0];
    }

    static List<Frame.Quad> vignette(Frame f) {
        // Compares the float colour exactly, which separates the vignette quads from any other
        // quads in the frame.
        return f.quads.stream().filter(q -> q.vertices().get(0).r() == 0.4f && q.vertices().get(0).g() == 0.05f).toList();
    }

    @Test
    void lowHealth() {
        // At 7 health there is no effect. At 6 there is a red tint and four vignette quads with
        // alpha above zero.
        Frame above = frame(7, 5);
        assertTrue(above.posts.isEmpty());
        assertTrue(vignette(above).isEmpty());
        Frame low = frame(6, 5);
        assertTrue(uniform(low, "redTint") > 0);
        assertEquals(4, vignette(low).size());
        assertTrue(vignette(low).get(0).vertices().get(0).a() > 0);
    }

    @Test
    void ghostingOnlyOnRealHealthDrop() {
        // A health that is already low after five ticks gives a tint with no ghosting.
        Frame steady = frame(5, 5);
        assertEquals(0, uniform(steady, "ghostStrength"));
        assertTrue(uniform(steady, "redTint") > 0);
        // Going from 20 to 5 across one tick counts as a real drop and gives ghostStrength above
        // 0.3. After 60 more ticks the ghosting is back to 0 while the tint stays.
        frame(20, 1);
        Frame hit = frame(5, 1);
        assertTrue(uniform(hit, "ghostStrength") > 0.3f);
        Frame later = frame(5, 60);
        assertEquals(0, uniform(later, "ghostStrength"));
        assertTrue(uniform(later, "redTint") > 0);
    }

    @Test
    void disabledClearsEverything() {
        frame(5, 5);
        // Turning the config off removes both the post effect and the vignette. After turning it
        // back on, a steady 3 health shows no ghosting.
        TestGame.set(PresenceConfig.LOW_HEALTH_ENABLED, false);
        Frame off = frame(3, 5);
        assertTrue(off.posts.isEmpty());
        assertTrue(vignette(off).isEmpty());
        TestGame.set(PresenceConfig.LOW_HEALTH_ENABLED, true);
        Frame on = frame(3, 5);
        assertEquals(0, uniform(on, "ghostStrength"));
    }

    @Test
    void respawnAfterDeathClearsEverything() {
        frame(5, 5);
        // Health 0 is followed by a respawn. A single render after that must show neither the
        // effect nor the vignette.
        frame(0, 1);
        game.respawn();
        Frame f = game.renderFrame();
        assertTrue(f.posts.isEmpty());
        assertTrue(vignette(f).isEmpty());
    }
}
