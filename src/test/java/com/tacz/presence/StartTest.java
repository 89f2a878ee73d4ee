/*
 * Checks mod start-up on a fresh game from TestGame. The mod instance must be TaczPresence and two
 * particle ids must sit under the tacz_presence namespace. The five overlays must appear in
 * ClientSetup's registration order, and each smoke type must yield its own particle class.
 */
package com.tacz.presence;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.presence.particle.ModParticles;
import com.tacz.presence.particle.gunsmoke.*;
import com.tacz.presence.particle.options.SizeParticleOption;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;
import standin.Loader;

class StartTest {
    @Test
    void start() {
        IntegratedGame game = TestGame.fresh();
        assertInstanceOf(TaczPresence.class, Loader.get().mod());
        assertEquals(new ResourceLocation("tacz_presence:heavy_smoke"), ForgeRegistries.PARTICLE_TYPES.getKey(ModParticles.HEAVY_SMOKE.get()));
        assertEquals(new ResourceLocation("tacz_presence:impact_dust"), ForgeRegistries.PARTICLE_TYPES.getKey(ModParticles.IMPACT_DUST.get()));
        // The list compares ids in the order the game holds the overlays, so reordering the
        // registerAboveAll calls fails this assertion.
        assertEquals(List.of("impact_overlay", "suppression", "low_health", "blood_overlay", "gun_hud"),
                game.overlays().stream().map(Map.Entry::getKey).toList());
        // Every smoke type is spawned at height 65 with zero velocity, and the provider registered
        // in ClientSetup must build an instance of the mapped class.
        Map.of(ModParticles.MUZZLE_DENSE_SMOKE, MuzzleDenseSmokeParticle.class,
                ModParticles.MUZZLE_DENSE_SMOKE_HEAVY, MuzzleDenseSmokeHeavyParticle.class,
                ModParticles.SOFT_SMOKE, SoftSmokeParticle.class, ModParticles.SOFT_SMOKE_HEAVY, SoftSmokeHeavyParticle.class,
                ModParticles.HEAVY_SMOKE, HeavySmokeParticle.class).forEach((type, cls) -> assertInstanceOf(cls,
                game.minecraft().particleEngine.createParticle(new SizeParticleOption(type.get(), 1), 0, 65, 0, 0, 0, 0)));
    }
}
