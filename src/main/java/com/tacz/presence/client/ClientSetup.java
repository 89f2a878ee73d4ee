/*
 * Runs on the client's mod bus during loading and binds content to rendering. Each smoke particle
 * type from ModParticles gets the factory that builds its particle from the loaded sprite set.
 * Five screen overlays then join the HUD under short ids, and the order of that list is the
 * drawing order StartTest checks.
 */
package com.tacz.presence.client;

import com.tacz.presence.client.overlay.BloodOverlay;
import com.tacz.presence.client.overlay.ImmersiveGunHudOverlay;
import com.tacz.presence.client.overlay.ImpactOverlay;
import com.tacz.presence.client.overlay.LowHealthOverlay;
import com.tacz.presence.client.overlay.SuppressionHandler;
import com.tacz.presence.particle.ModParticles;
import com.tacz.presence.particle.gunsmoke.HeavySmokeParticle;
import com.tacz.presence.particle.gunsmoke.MuzzleDenseSmokeHeavyParticle;
import com.tacz.presence.particle.gunsmoke.MuzzleDenseSmokeParticle;
import com.tacz.presence.particle.gunsmoke.SoftSmokeHeavyParticle;
import com.tacz.presence.particle.gunsmoke.SoftSmokeParticle;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client registrations on the mod bus: the smoke particle providers and the screen overlays.
 */
@Mod.EventBusSubscriber(modid = "tacz_presence", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    /**
     * Runs after the particle registry is filled, so each RegistryObject.get() here resolves to
     * the registered type.
     */
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.MUZZLE_DENSE_SMOKE.get(), MuzzleDenseSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.MUZZLE_DENSE_SMOKE_HEAVY.get(), MuzzleDenseSmokeHeavyParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SOFT_SMOKE.get(), SoftSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SOFT_SMOKE_HEAVY.get(), SoftSmokeHeavyParticle.Provider::new);
        event.registerSpriteSet(ModParticles.HEAVY_SMOKE.get(), HeavySmokeParticle.Provider::new);
    }

    /**
     * Each registerAboveAll call appends after every overlay registered before it, so later
     * entries draw over earlier ones. The gun HUD ends up topmost and the impact overlay lowest of
     * these five. Four entries reuse their class's shared INSTANCE, while the gun HUD gets a new
     * object.
     */
    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("impact_overlay", ImpactOverlay.INSTANCE);
        event.registerAboveAll("suppression", SuppressionHandler.INSTANCE);
        event.registerAboveAll("low_health", LowHealthOverlay.INSTANCE);
        event.registerAboveAll("blood_overlay", BloodOverlay.INSTANCE);
        event.registerAboveAll("gun_hud", new ImmersiveGunHudOverlay());
    }
}
