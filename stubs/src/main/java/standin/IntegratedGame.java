// Stand-in host's integrated game (host program, not rebuilt): a server and its client in this JVM; loads the mod, ticks and renders frames.
package standin;

import com.mojang.blaze3d.platform.Window;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class IntegratedGame {
    private static IntegratedGame game;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
    private final ServerPlayer serverPlayer = new ServerPlayer(server, level, "Dev");
    private final Minecraft mc = Minecraft.m_91087_();
    private final ClientLevel clientLevel = new ClientLevel(level);
    private final LocalPlayer player = new LocalPlayer(clientLevel, "Dev");
    private final RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
    private final ForgeGui gui = new ForgeGui(mc);

    /** The one game of this JVM: built and the mod loaded on the first call. */
    public static synchronized IntegratedGame start() {
        if (game == null) game = new IntegratedGame();
        return game;
    }

    private IntegratedGame() {
        server.addLevel(level);
        server.m_6846_().addPlayer(serverPlayer);
        mc.level = clientLevel;
        clientLevel.addFreshEntity(player);
        mc.setPlayer(player);
        NetworkRegistry.connectClient(serverPlayer, mc);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        Loader.load(new RegisterParticleProvidersEvent(mc.particleEngine), overlays);
    }

    public MinecraftServer server() { return server; }
    public ServerLevel level() { return level; }
    public ClientLevel clientLevel() { return clientLevel; }
    public LocalPlayer player() { return player; }
    public ServerPlayer serverPlayer() { return serverPlayer; }
    public Minecraft minecraft() { return mc; }
    /** The registered overlays (id, overlay) in drawing order. */
    public List<Map.Entry<String, IGuiOverlay>> overlays() { return overlays.overlays; }

    /** Another player on the server, with no client here. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer p = new ServerPlayer(server, level, name);
        server.m_6846_().addPlayer(p);
        return p;
    }

    /** Places both twins of the local player. */
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        for (var p : List.of(serverPlayer, player)) { p.setPos(x, y, z); p.setYRot(yaw); p.setXRot(pitch); }
    }

    public void tickServer() { server.tickServer(); }

    /**
     * The local player respawns as in the game: the server restores its twin and posts PlayerRespawnEvent, then the
     * client posts ClientPlayerNetworkEvent.Clone with its old player (one object here, so still as it was) and restores it.
     */
    public void respawn() {
        serverPlayer.setHealth(serverPlayer.getMaxHealth());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(serverPlayer, false));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(player));
        player.setHealth(player.getMaxHealth());
    }

    /**
     * Here a client tick posts only the tick events around the particle tick; the game's client
     * tick also ticks the level and its entities.
     */
    public void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public Frame renderFrame() { return renderFrame(1F); }

    /** Camera angles, AFTER_LEVEL, particles, RenderGuiEvent.Pre, then each overlay; returns what was drawn. */
    public Frame renderFrame(float partialTick) {
        Frame f = Frame.current = new Frame();
        Camera camera = mc.gameRenderer.getMainCamera();
        var angles = new ViewportEvent.ComputeCameraAngles(player.m_146908_(), player.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setup(player.m_146892_(), angles.getYaw(), angles.getPitch());
        f.camera = new Frame.Angles(angles.getYaw(), angles.getPitch(), angles.getRoll());
        // Only AFTER_LEVEL is posted, and it comes before particles; the game draws particles
        // inside the level pass and posts other stages too.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, partialTick));
        mc.particleEngine.render(camera, partialTick);
        GuiGraphics graphics = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, partialTick));
        Window w = mc.m_91268_();
        for (var e : overlays.overlays) {
            f.overlays.add(e.getKey());
            e.getValue().render(gui, graphics, partialTick, w.getGuiScaledWidth(), w.getGuiScaledHeight());
        }
        Frame.current = new Frame();
        return f;
    }
}
