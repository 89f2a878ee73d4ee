/*
 * Tests the life cycle of the smoke particles. Each one is created through the particle engine
 * with a SizeParticleOption at a fixed point, moved on with client ticks, and inspected through
 * its fields and its rendered quad. The rgb helper reads f_107227_, f_107228_ and f_107229_, and
 * alpha is read from f_107230_. The loops compare f_107224_ with f_107225_ to reach a fraction of
 * the life or its end. The checks cover sprite frames, depth writing, growth of f_107663_, colour
 * changes for the heavy types, opacity clamping and removal.
 */
package com.tacz.presence.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.presence.TestGame;
import com.tacz.presence.particle.options.SizeParticleOption;
import java.util.List;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Frame;
import standin.IntegratedGame;

class SmokeParticleTest {
    IntegratedGame game;

    @BeforeEach
    void setUp() {
        game = TestGame.fresh();
    }

    TextureSheetParticle spawn(ParticleType<SizeParticleOption> type, float size, float opacity) {
        // Creates the particle at (0, 65.6, 3) with zero velocity, so only the particle's own
        // behaviour changes it.
        return (TextureSheetParticle) game.minecraft().particleEngine.createParticle(new SizeParticleOption(type, size, opacity), 0, 65.6, 3, 0, 0, 0);
    }

    Frame.Quad quad() {
        // Returns the first rendered quad with a sprite and expects the spawned particle to be the
        // only one.
        return game.renderFrame().quads.stream().filter(q -> q.sprite() != null).findFirst().orElseThrow();
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) game.tickClient();
    }

    static void rgb(Particle p, double r, double g, double b) {
        // Compares the three channels within 0.04, so colour curves only need to be roughly right.
        assertArrayEquals(new float[]{(float) r, (float) g, (float) b}, new float[]{p.f_107227_, p.f_107228_, p.f_107229_}, 0.04f);
    }

    @Test
    void smokeParticles() {
        TextureSheetParticle p = spawn(ModParticles.MUZZLE_DENSE_SMOKE.get(), 1, 1);
        Frame.Quad q = quad();
        assertEquals("tacz_presence:muzzle_smoke_0", q.sprite());
        assertFalse(q.depthWrite());
        // On the first frame the dense smoke uses sprite 0 at alpha 0 and does not write depth.
        assertEquals(0, q.vertices().get(0).a());
        float s0 = p.f_107663_;
        tick(1);
        q = quad();
        assertEquals("tacz_presence:muzzle_smoke_3", q.sprite());
        // After one tick the sprite jumps to frame 3 at full alpha and f_107663_ has grown.
        assertEquals(1, q.vertices().get(0).a());
        assertTrue(p.f_107663_ > s0);
        tick(5);
        assertEquals("tacz_presence:muzzle_smoke_15", quad().sprite());
        // After six ticks the sprite is frame 15 and f_107663_ is 1.3 / 0.18, about 7.22 times its
        // birth value, with alpha at 0. The seventh tick removes the particle from the engine.
        assertEquals(1.3f / 0.18f * s0, p.f_107663_, 1e-4);
        assertEquals(0, p.f_107230_, 1e-6);
        tick(1);
        assertFalse(p.isAlive());
        assertFalse(game.minecraft().particleEngine.getParticles().contains(p));
    }

    @Test
    void heavySmokeOrangeDarkLightGreyClamped() {
        // An opacity of 2 is clamped, so alpha is exactly 1 after two ticks. The particle starts
        // orange (0.95, 0.55, 0.15).
        TextureSheetParticle p = spawn(ModParticles.HEAVY_SMOKE.get(), 2, 2);
        float s0 = p.f_107663_;
        rgb(p, 0.95, 0.55, 0.15);
        tick(2);
        assertEquals(1, p.f_107230_);
        assertTrue(p.f_107227_ > 0.8 && p.f_107229_ < 0.16);
        while (p.f_107224_ * 5 < p.f_107225_ * 2) tick(1);
        assertTrue(p.f_107227_ < 0.22 && p.f_107228_ < 0.19, "dark");
        assertEquals(1, p.f_107230_);
        while (p.f_107224_ < p.f_107225_) tick(1);
        rgb(p, 0.88, 0.86, 0.84);
        assertEquals(0, p.f_107230_, 1e-6);
        assertEquals("tacz_presence:soft_smoke_1", quad().sprite());
        assertEquals(s0 * 1.15f, p.f_107663_, 1e-4);
        assertTrue(p.isAlive());
    }

    @Test
    void muzzleDenseHeavyCoolsFromOrange() {
        TextureSheetParticle p = spawn(ModParticles.MUZZLE_DENSE_SMOKE_HEAVY.get(), 1, 0.5f);
        // The heavy dense smoke starts orange and is a darker orange after one tick. It keeps
        // opacity 0.5 because it is below 1, turns dark by tick 3 and light grey by tick 6, and
        // dies on tick 7.
        rgb(p, 1, 0.48, 0.05);
        tick(1);
        rgb(p, 0.85, 0.35, 0.03);
        assertEquals(0.5, p.f_107230_, 1e-6);
        tick(2);
        rgb(p, 0.25, 0.2, 0.17);
        tick(3);
        rgb(p, 0.75, 0.73, 0.70);
        assertEquals("tacz_presence:muzzle_smoke_15", quad().sprite());
        tick(1);
        assertFalse(p.isAlive());
    }

    @Test
    void softSmokeKeepsSizeHeavyOneCools() {
        for (var type : List.of(ModParticles.SOFT_SMOKE.get(), ModParticles.SOFT_SMOKE_HEAVY.get())) {
            TextureSheetParticle p = spawn(type, 1, 2);
            // g keeps the starting red channel, which the plain soft smoke must keep as a grey in
            // all three channels to the end.
            float s0 = p.f_107663_, g = p.f_107227_;
            boolean heavy = type == ModParticles.SOFT_SMOKE_HEAVY.get();
            tick(3);
            // An opacity of 2 is clamped, so the peak lies in 0.95..1.
            assertTrue(p.f_107230_ >= 0.95f && p.f_107230_ <= 1, "clamped peak " + p.f_107230_);
            while (p.f_107224_ < p.f_107225_) {
                // Soft smoke never changes f_107663_ on any tick before the end of its life.
                assertEquals(s0, p.f_107663_);
                tick(1);
            }
            assertEquals(0, p.f_107230_, 1e-6);
            assertEquals("tacz_presence:soft_smoke_1", quad().sprite());
            if (heavy) rgb(p, 0.75, 0.73, 0.70);
            else rgb(p, g, g, g);
            tick(1);
            assertFalse(p.isAlive());
        }
    }
}
