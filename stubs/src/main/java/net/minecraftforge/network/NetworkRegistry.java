// Stand-in for Forge's NetworkRegistry (host program, not rebuilt): makes channels and knows which players have a client in this process.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ServerPlayer, Executor> CLIENTS = new ConcurrentHashMap<>();

    /** Client and server run the same mod here, so both sides must accept its own version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientOk, Predicate<String> serverOk) {
        String v = version.get();
        // Forge checks protocol versions only when a connection is made; this stub throws while
        // the channel is created.
        if (!clientOk.test(v) || !serverOk.test(v))
            throw new IllegalStateException("Channel " + name + " rejects its own protocol version " + v);
        return new SimpleChannel(name);
    }

    /** Host hook: the player has a client here whose main thread is clientThread. */
    public static void connectClient(ServerPlayer player, Executor clientThread) { CLIENTS.put(player, clientThread); }

    /** Host hook: the client thread of the player's client, or null when it has none here. */
    public static Executor clientOf(ServerPlayer player) { return CLIENTS.get(player); }
}
