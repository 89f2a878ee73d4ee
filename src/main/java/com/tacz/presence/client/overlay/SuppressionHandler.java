/*
 * Produces a suppression effect from calls to onSuppressionPacket. Each call raises three static
 * values — level, shake and blur — up to configured caps, and the END-phase client tick lowers
 * them again. Three readers turn the values into output: a camera angle offset, a full-screen
 * textured overlay whose alpha follows the level, and a blur PostChain run after the level is
 * drawn. reset() zeroes the values when the system is disabled or when a Clone event's old player
 * has m_21224_ true. The blur chain is built lazily and dropped only after a render error.
 */
package com.tacz.presence.client.overlay;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.tacz.presence.TaczPresence;
import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.mixin.PostChainAccessor;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 压制效果视觉处理器
 *
 * 三重效果叠加：
 * 1. 血丝 HUD 覆盖层
 * 2. 视角抖动
 * 3. 全屏 PostChain 着色器模糊
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "tacz_presence")
public class SuppressionHandler implements IGuiOverlay {

    /**
     * The single instance whose render draws the overlay texture; it reads the static level.
     */
    public static final SuppressionHandler INSTANCE = new SuppressionHandler();

    private static final ResourceLocation SUPPRESSION_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("tacz_presence",
                    "textures/gui/suppression/suppression_overlay.png");

    private static final ResourceLocation BLUR_SHADER =
            ResourceLocation.fromNamespaceAndPath("tacz_presence",
                    "shaders/post/fire_blur.json");

    /** 当前压制强度 (0.0 - MAX_LEVEL) */
    private static float suppressionLevel = 0.0f;

    /** 当前视角抖动幅度 (0.0 - 配置上限) */
    private static float suppressionShake = 0.0f;

    /** 当前模糊强度 (0.0 - 配置上限) — 独立于暗角，可单独关闭 */
    private static float blurIntensity = 0.0f;

    /** 模糊 PostChain 着色器 */
    private static PostChain blurChain;

    // ─── 重置 ──────────────────────────────────────────────────────────────────
    private static void reset() {
        // Leaves blurChain alive.
        suppressionLevel = 0.0f;
        suppressionShake = 0.0f;
        blurIntensity = 0.0f;
    }

    // ─── 外部调用：收到压制数据包时激活 ───────────────────────────────────

    public static void onSuppressionPacket(float intensity) {
        // Logs at info level on every call.
        TaczPresence.LOGGER.info("TACZ Suppression: Packet received! intensity={}, current level={}", intensity, suppressionLevel);

        float maxLevel, shakeMax;
        try {
            maxLevel = PresenceConfig.SUPPRESSION_MAX_LEVEL.get().floatValue();
            shakeMax = PresenceConfig.SUPPRESSION_SHAKE_MAX.get().floatValue();
        } catch (Exception e) {
            maxLevel = 0.45f;
            shakeMax = 0.45f;
        }

        // Hits add up to the cap; with max 0.45 and intensity 0.2, the level goes 0.2, 0.4, 0.45.
        // Shake gains a fixed 1.2 per hit, so with a cap of 0.45 a single hit saturates it.
        suppressionLevel = Math.min(maxLevel, suppressionLevel + intensity);
        suppressionShake = Math.min(shakeMax, suppressionShake + 1.2f);

        // 模糊效果（独立开关）
        try {
            // Blur grows only while enabled, by 60% of the hit's intensity. If any config read
            // fails, blur is left unchanged.
            if (PresenceConfig.SUPPRESSION_BLUR_ENABLED.get()) {
                float blurMax = PresenceConfig.SUPPRESSION_BLUR_MAX_INTENSITY.get().floatValue();
                blurIntensity = Math.min(blurMax, blurIntensity + intensity * 0.6f);
            }
        } catch (Exception e) { /* ignore */ }
    }

    // ─── 玩家重生时清理 ─────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onPlayerRespawn(ClientPlayerNetworkEvent.Clone event) {
        // The client re-creates its player on respawn (and on a dimension change); only a respawn
        // after death resets this state. The blur chain is kept across respawns.
        if (event.getOldPlayer().m_21224_()) reset();
    }

    // ─── 每 Tick 更新强度和抖动量 ────────────────────────────────────────────────
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // 压制系统未启用时清零并返回
        try {
            // Every disabled tick zeroes the state; a failed config read leaves it as it was.
            if (!PresenceConfig.SUPPRESSION_ENABLED.get()) { reset(); return; }
        } catch (Exception e) { return; }

        // 死亡时逐渐衰减
        if (player.m_21224_()) {
            // While m_21224_ is true, fixed decay rates are used in place of the configured ones.
            suppressionLevel = Math.max(0, suppressionLevel - 0.03f);
            suppressionShake = Math.max(0, suppressionShake - 0.3f);
            blurIntensity = Math.max(0, blurIntensity - 0.05f);
            return;
        }

        // 暗角/抖动衰减
        float decayRate;
        try {
            // A fade speed of 4 gives 0.02 per tick, so a level of 0.45 clears in 23 ticks. Shake
            // always drops 0.15 per tick, so 0.45 clears in 3 ticks.
            decayRate = PresenceConfig.SUPPRESSION_FADE_SPEED.get() * 0.005f;
        } catch (Exception e) {
            decayRate = 0.02f;
        }
        suppressionLevel = Math.max(0, suppressionLevel - decayRate);
        suppressionShake = Math.max(0, suppressionShake - 0.15f);

        // 模糊衰减（独立速率）
        float blurDecay;
        try {
            // Same scaling as the level decay, with a fallback of 0.025 per tick.
            blurDecay = PresenceConfig.SUPPRESSION_BLUR_FADE_SPEED.get() * 0.005f;
        } catch (Exception e) {
            blurDecay = 0.025f;
        }
        blurIntensity = Math.max(0, blurIntensity - blurDecay);
    }

    // ─── 视角抖动 ─────────────────────────────────────
    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        // 视角抖动独立开关
        try {
            if (!PresenceConfig.SUPPRESSION_SHAKE_ENABLED.get()) return;
        } catch (Exception e) { return; }

        if (suppressionShake <= 0.01f) return;

        // Milliseconds, so the sine terms below change within a single frame rather than once per
        // tick.
        float time = (float) (System.nanoTime() / 1_000_000.0);

        // 正弦摆动叠加随机抖动
        float yaw   = (float)(Math.sin(time * 0.07) * suppressionShake * 0.3
                + (Math.random() - 0.5) * suppressionShake * 0.25);
        // The period is about 70 ms, and the 1.5 phase offset keeps pitch out of step with yaw.
        float pitch = (float)(Math.sin(time * 0.09 + 1.5) * suppressionShake * 0.25
                + (Math.random() - 0.5) * suppressionShake * 0.2);
        // Roll is purely random, within ±5% of shake.
        float roll  = (float)((Math.random() - 0.5) * suppressionShake * 0.1);

        // Offsets are added to the angles the event already carries and are recomputed each time,
        // so nothing is stored between frames.
        event.setYaw(  event.getYaw()   + yaw);
        event.setPitch(event.getPitch() + pitch);
        event.setRoll( event.getRoll()  + roll);
    }

    // ─── HUD 血丝覆盖层渲染 ────────────────────────────────────────────────────
    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick,
                       int screenWidth, int screenHeight) {
        // Reads only the level, so the overlay fades at the configured fade speed.
        if (suppressionLevel <= 0.01f) return;

        // 读取配置的最大透明度和整体不透明度
        float maxLevel, opacity;
        try {
            maxLevel = PresenceConfig.SUPPRESSION_MAX_LEVEL.get().floatValue();
            opacity  = PresenceConfig.SUPPRESSION_OVERLAY_OPACITY.get().floatValue();
        } catch (Exception e) {
            maxLevel = 0.45f;
            opacity  = 1.0f;
        }

        // 归一化到 0.0-1.0，再乘以不透明度系数
        float alpha = (maxLevel > 0 ? suppressionLevel / maxLevel : suppressionLevel) * opacity;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The shader colour's alpha fades the texture, and it is reset to opaque white afterward
        // so later GUI draws are unaffected.
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        // The texture size is given as the screen size, so the whole image is stretched over the
        // screen once.
        guiGraphics.m_280163_(SUPPRESSION_TEXTURE, 0, 0, 0, 0,
                screenWidth, screenHeight, screenWidth, screenHeight);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    // ─── 全屏模糊着色器（3D 世界渲染后执行）────────────────────────────────
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for every stage, and the blur runs only once the level has been drawn.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        // 模糊独立开关
        try {
            if (!PresenceConfig.SUPPRESSION_BLUR_ENABLED.get()) return;
        } catch (Exception e) { return; }

        if (blurIntensity <= 0.005f) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        float opacity;
        try {
            opacity = PresenceConfig.SUPPRESSION_BLUR_OPACITY.get().floatValue();
        } catch (Exception e) {
            opacity = 0.4f;
        }

        // A blur of 0.5 with opacity 0.4 gives 0.2.
        float effectIntensity = blurIntensity * opacity;
        if (effectIntensity <= 0.005f) return;

        // 惰性创建着色器
        if (blurChain == null) {
            try {
                blurChain = new PostChain(
                        mc.m_91097_(),
                        mc.m_91098_(),
                        mc.m_91385_(),
                        BLUR_SHADER
                );
                Window win = mc.m_91268_();
                blurChain.m_110025_(win.m_85441_(), win.m_85442_());
            } catch (IOException e) {
                TaczPresence.LOGGER.error("TACZ Presence: Failed to create suppression blur PostChain", e);
                blurChain = null;
                return;
            }
        }

        try {
            Window win = mc.m_91268_();
            // The size is passed to m_110025_ every frame, without comparing it to a stored size.
            blurChain.m_110025_(win.m_85441_(), win.m_85442_());

            EffectInstance effect = ((PostChainAccessor) blurChain)
                    .getPasses().get(0).m_110074_();

            // 屏幕中心坐标与模糊强度
            float centerX = win.m_85441_()  * 0.5f / win.m_85443_();
            float centerY = win.m_85442_() * 0.5f / win.m_85444_();
            effect.m_108960_("center").m_7971_(centerX, centerY);

            effect.m_108960_("intensity").m_5985_(effectIntensity);

            blurChain.m_110023_(event.getPartialTick());
            mc.m_91385_().m_83947_(false);
        } catch (Exception e) {
            TaczPresence.LOGGER.error("TACZ Presence: Error processing suppression blur", e);
            // Closing and dropping the chain means the next frame with visible blur builds a fresh
            // one.
            blurChain.close();
            blurChain = null;
        }
    }
}
