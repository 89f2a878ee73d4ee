/*
 * Serialises the single float intensity with writeFloat. On arrival it passes the value to
 * SuppressionHandler.onSuppressionPacket on the client main thread via enqueueWork, and marks the
 * packet handled before that deferred work runs.
 */
package com.tacz.presence.network;

import com.tacz.presence.client.overlay.SuppressionHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: a bullet passed close to the player.
 */
public record SuppressionPacket(float intensity) {

    public static void encode(SuppressionPacket packet, FriendlyByteBuf buf) {
        buf.writeFloat(packet.intensity);
    }

    public static SuppressionPacket decode(FriendlyByteBuf buf) {
        return new SuppressionPacket(buf.readFloat());
    }

    public static void handle(SuppressionPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> SuppressionHandler.onSuppressionPacket(packet.intensity));
        context.get().setPacketHandled(true);
    }
}
