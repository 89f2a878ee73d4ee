package com.tacz.presence;

import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.network.PresenceNetwork;
import com.tacz.presence.particle.ModParticles;
import com.tacz.presence.server.BulletImpactHandler;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point that Forge constructs: registers the particle types, the config and the network
 * channel.
 */
@Mod("tacz_presence")
@Mod.EventBusSubscriber(modid = "tacz_presence", bus = Mod.EventBusSubscriber.Bus.MOD)
public class TaczPresence {

    public static final Logger LOGGER = LoggerFactory.getLogger("tacz_presence");

    public TaczPresence() {
        // Deferred registers must be attached to the mod bus during construction, before the
        // registry events fire; attached later, the particle types would never be registered.
        ModParticles.PARTICLE_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PresenceConfig.SPEC);
        PresenceNetwork.register();
    }

    /**
     * A load or reload of this mod's config drops the parsed override caches, so changed entries
     * take effect.
     */
    @SubscribeEvent
    public static void onConfigChange(ModConfigEvent event) {
        // Only a load or reload of this spec clears the caches; events for any other config leave
        // them alone.
        if (event.getConfig().getSpec() == PresenceConfig.SPEC) {
            BulletImpactHandler.invalidateConfigCache();
        }
    }
}
