// Stand-in for Minecraft's MinecraftServer (host program, not rebuilt): levels, players, and a tick that posts ServerTickEvent.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() {}

    /** Host: adds a level under its dimension. */
    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return m_129880_(dimension); }
    public ServerLevel overworld() { return m_129880_(Level.OVERWORLD); }
    public PlayerList m_6846_() { return playerList; }

    /**
     * This stub only ticks each level's entities between the START and END events, while the
     * game's tick also runs the rest of each level's work and posts per-level tick events.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) level.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
