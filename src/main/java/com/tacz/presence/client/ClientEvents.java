package com.tacz.presence.client;

import com.tacz.presence.client.overlay.BloodOverlay;
import com.tacz.presence.client.overlay.ImpactOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client game-bus hooks: ticks the impact and blood overlays and feeds the blood overlay the
 * local player's health drops.
 */
@Mod.EventBusSubscriber(modid = "tacz_presence", value = Dist.CLIENT)
public class ClientEvents {

    /** Health at the previous tick; -1 until the first tick seeds it. */
    private static float lastHealth = -1f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in a START and an END phase; acting only on END compares health once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        float health = player.getHealth();
        // A negative value means unseeded, so that tick only records health. Example: 20 then 14
        // passes a damage of 6.
        if (lastHealth >= 0 && health < lastHealth) {
            BloodOverlay.onDamage(lastHealth - health);
        }
        lastHealth = health;

        ImpactOverlay.tick();
        BloodOverlay.tick();
    }

    @SubscribeEvent
    public static void onPlayerRespawn(ClientPlayerNetworkEvent.Clone event) {
        // Same respawn-after-death check as the sibling overlays' respawn resets.
        if (event.getOldPlayer().isDeadOrDying()) {
            ImpactOverlay.reset();
            BloodOverlay.reset();
            // Unseeded again, so the new player's first tick only records its health and is not
            // read as damage.
            lastHealth = -1f;
        }
    }
}
