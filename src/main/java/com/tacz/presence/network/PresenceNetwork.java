/*
 * Holds one SimpleChannel that both sides share. register() must run on each side before any send,
 * and sendToPlayer targets exactly one player.
 */
package com.tacz.presence.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel: the server sends impact and suppression packets to single players.
 */
public class PresenceNetwork {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks demand the exact version string, so a peer without this channel or
     * with another version fails the handshake.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Message ids come from registration order: 0 for impacts and 1 for suppression. Both
        // sides must therefore register the same messages in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, BulletImpactPacket.class, BulletImpactPacket::encode, BulletImpactPacket::decode, BulletImpactPacket::handle);
        CHANNEL.registerMessage(id++, SuppressionPacket.class, SuppressionPacket::encode, SuppressionPacket::decode, SuppressionPacket::handle);
    }

    public static void sendToPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
