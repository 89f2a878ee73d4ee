// Stand-in for Minecraft's PlayerList (host program, not rebuilt): the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Host: the player joins; as in the game, it is also added to its level. */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        player.level().addFreshEntity(player);
    }

    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }
    public List<ServerPlayer> getPlayers() { return m_11314_(); }
}
