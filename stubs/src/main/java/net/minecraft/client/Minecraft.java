// Stand-in for Minecraft's Minecraft client (host program, not rebuilt): the one client, its player, level, window, resources and particles.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.util.concurrent.Executor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_, player;
    public final Font f_91062_ = new Font(), font = f_91062_;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public ClientLevel level;
    private final Window window = new Window();
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final RenderTarget mainRenderTarget = new RenderTarget(window.m_85441_(), window.m_85442_());
    public final ParticleEngine particleEngine = new ParticleEngine(textureManager, resourceManager);

    public static Minecraft m_91087_() { return INSTANCE; }
    public static Minecraft getInstance() { return m_91087_(); }
    /** Host: sets both names of the player field. */
    public void setPlayer(LocalPlayer p) { f_91074_ = player = p; }
    public TextureManager m_91097_() { return textureManager; }
    public ResourceManager m_91098_() { return resourceManager; }
    public RenderTarget m_91385_() { return mainRenderTarget; }
    public Window m_91268_() { return window; }
    /** The client thread is the caller's here: work runs at once. */
    @Override public void execute(Runnable task) { task.run(); }
}
