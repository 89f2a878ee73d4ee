package com.tacz.presence;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.client.renderer.item.GunItemRendererWrapper;
import com.tacz.presence.network.PresenceNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import standin.IntegratedGame;
import standin.Loader;

/**
 * The one integrated game of the test JVM, brought back to a fresh state before each test: config
 * values restored (and reloaded), entities, blocks and particles gone, the local player healthy
 * and every overlay reset through a respawn after death.
 */
public final class TestGame {

    /**
     * The value each config had before a test changed it; fresh() puts these back.
     */
    private static final Map<ForgeConfigSpec.ConfigValue<Object>, Object> changed = new HashMap<>();

    /** Sets a config value for this test only and reloads the mod's config. */
    @SuppressWarnings("unchecked")
    public static <T> void set(ForgeConfigSpec.ConfigValue<T> value, T v) {
        // putIfAbsent keeps the first saved value, so setting the same key twice in one test still
        // restores the value from before the test.
        changed.putIfAbsent((ForgeConfigSpec.ConfigValue<Object>) value, value.get());
        value.set(v);
        // The reload drops caches built from the old value before the test goes on.
        reloadConfig();
    }

    public static void reloadConfig() {
        Loader.get().configs().forEach(c -> Loader.get().modBus().post(new ModConfigEvent.Reloading(c)));
    }

    public static IntegratedGame fresh() {
        IntegratedGame game = IntegratedGame.start();
        // Restored before reloading, so the reload sees the original values.
        changed.forEach(ForgeConfigSpec.ConfigValue::set);
        changed.clear();
        reloadConfig();
        // The list is copied first because discarding entities while iterating the live list would
        // change it. The server player is kept.
        for (Entity e : new ArrayList<>(game.level().getEntities()))
            if (e != game.serverPlayer()) e.discard();
        game.tickServer();
        game.level().blocks.clear();
        PresenceNetwork.CHANNEL.sent.clear();
        for (int i = 0; i < 60; i++) game.minecraft().particleEngine.tick();
        for (var p : new net.minecraft.world.entity.player.Player[]{game.player(), game.serverPlayer()}) {
            p.removeAllEffects();
            p.getInventory().items.replaceAll(s -> ItemStack.EMPTY);
            p.getInventory().selected = 0;
        }
        game.moveTo(0, 64, 0, 0, 0);
        game.minecraft().gameRenderer.getMainCamera().setup(game.player().getEyePosition(), 0, 0);
        game.minecraft().options.setCameraType(CameraType.FIRST_PERSON);
        IGunOperator.fromLivingEntity(game.player()).getDataHolder().isAiming = false;
        GunItemRendererWrapper.muzzleRenderOffset.set(0, 0, 0);
        // Health 0 makes the old player dead, which is the condition ClientEvents.onPlayerRespawn
        // checks before resetting the overlays and the tracked health.
        game.player().setHealth(0);
        game.respawn();
        return game;
    }

    private TestGame() {
    }
}
