/*
 * Two strings cross the wire with writeUtf and are read back in the same order; the intensity text
 * becomes an ImpactOverlay.Intensity only on the client.
 */
package com.tacz.presence.network;

import com.tacz.presence.client.overlay.ImpactOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: a bullet hit a block of this material category near the player.
 */
public record BulletImpactPacket(String category, String intensity) {

    public static void encode(BulletImpactPacket packet, FriendlyByteBuf buf) {
        buf.writeUtf(packet.category);
        buf.writeUtf(packet.intensity);
    }

    public static BulletImpactPacket decode(FriendlyByteBuf buf) {
        return new BulletImpactPacket(buf.readUtf(), buf.readUtf());
    }

    /**
     * enqueueWork defers the overlay update to the client main thread, while the packet is marked
     * handled at once.
     */
    public static void handle(BulletImpactPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> ImpactOverlay.onImpact(packet.category, ImpactOverlay.Intensity.fromString(packet.intensity)));
        context.get().setPacketHandled(true);
    }
}
