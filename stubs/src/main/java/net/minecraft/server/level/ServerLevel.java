// Stand-in for Minecraft's ServerLevel (host program, not rebuilt): the server's level and its players.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    /**
     * The server argument is dropped in this stub, unlike the game's level, which keeps it for
     * getServer.
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, new HashMap<>());
    }

    /**
     * In this stub, each call builds a fresh unmodifiable list from the level's entities, while
     * the game returns the level's own player list.
     */
    public List<ServerPlayer> m_6907_() { return m_8795_(p -> true); }
    public List<ServerPlayer> players() { return m_6907_(); }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        return getEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).filter(filter).toList();
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) { return m_8795_(filter); }
}
