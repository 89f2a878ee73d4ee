// Stand-in for Forge's SimpleChannel (host program, not rebuilt): encodes each message to bytes, decodes a new one for a connected client and runs its handler; records every send.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public record Sent(ServerPlayer target, Object message, boolean delivered) {}

    private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void handle(FriendlyByteBuf buf, NetworkEvent.Context ctx) { handler.accept(decoder.apply(buf), () -> ctx); }
    }

    /**
     * Every send lands here, delivered or not; Forge's channel keeps no such list.
     */
    public final List<Sent> sent = new ArrayList<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Codec<M> c = new Codec<>(id, encoder, decoder, handler);
        if (byId.putIfAbsent(id, c) != null || byType.putIfAbsent(type, c) != null)
            throw new IllegalArgumentException("Message " + type.getName() + " or id " + id + " already registered on " + name);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Codec<M> c = (Codec<M>) byType.get(message.getClass());
        if (c == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(c.id);
        c.encoder.accept(message, buf);
        // Forge writes the bytes to the player's connection; here they are decoded and handled at
        // once on the calling thread, and only for a player with a client in this JVM.
        Executor client = NetworkRegistry.clientOf(target.player());
        if (client != null) {
            int id = buf.m_130242_();
            Codec<?> in = byId.get(id);
            if (in == null) throw new IllegalStateException("Unknown message id " + id + " on " + name);
            in.handle(buf, new NetworkEvent.Context(client));
        }
        sent.add(new Sent(target.player(), message, client != null));
    }
}
