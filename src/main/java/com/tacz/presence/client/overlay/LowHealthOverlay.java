/*
 * Drives a low-health screen effect on the client. The END-phase client tick turns health and view
 * rotation into smoothed intensities and lazily builds a full-screen PostChain. onRenderGuiPre
 * feeds those intensities to the chain as uniforms and runs it, and render draws a red edge
 * gradient from vignetteAlpha. The three paths share only static fields, so the render paths show
 * whatever the last tick left. reset() zeroes this state and closes the chain; it runs on every
 * tick while the effect is disabled and on a Clone event whose old player has m_21224_ true.
 */
package com.tacz.presence.client.overlay;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tacz.presence.TaczPresence;
import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.mixin.PostChainAccessor;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 低血量玩家重影视觉效果
 *
 * - 全屏 PostChain 着色器：扭曲/重影/红色色调，随视角晃动偏移
 * - 效果强度 = max(重影层, 红色层)
 * - 屏幕边缘红色暗角
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "tacz_presence")
public class LowHealthOverlay implements IGuiOverlay {

    /**
     * The single instance whose render draws the vignette; all the state it reads is static and
     * shared with the event handlers.
     */
    public static final LowHealthOverlay INSTANCE = new LowHealthOverlay();

    private static final ResourceLocation SHADER =
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "shaders/post/low_health.json");

    /**
     * Stays null until the first low-health tick builds it. It returns to null after reset, a
     * failed build or a render error, so the next qualifying tick builds it again.
     */
    private static PostChain healthChain;

    // ══════════════════════════════════════════════════════════════
    //  重置 —— 统一清理所有运行时状态
    //  用于重生、关闭效果等场景
    // ══════════════════════════════════════════════════════════════

    private static void reset() {
        effectIntensity = 0f;
        animTime = 0f;
        vignetteAlpha = 0f;
        // 相机状态
        cameraDeltaX = 0f;
        cameraDeltaY = 0f;
        // A negative value means no earlier sample, so the next tick seeds it with the current
        // health and that first tick never counts as damage.
        prevHealth = -1f;
        // 重影状态
        ghostBlurIntensity = 0f;
        redTintIntensity = 0f;
        // 着色器
        lastChainWidth = 0;
        lastChainHeight = 0;
        chainWarmupFrames = 0;
        // The chain is closed before the reference is dropped, and the tick recreates it lazily
        // when health is low again.
        if (healthChain != null) {
            healthChain.close();
            healthChain = null;
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  重生时重置
    // ══════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onPlayerRespawn(ClientPlayerNetworkEvent.Clone event) {
        // The client re-creates its player on respawn (and on a dimension change); only a respawn
        // after death, whose old player is dead, resets the overlay state.
        if (event.getOldPlayer().m_21224_()) {
            reset();
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  每 tick 更新效果强度 + 晃头修正量
    // ══════════════════════════════════════════════════════════════

    /** 重影效果强度（0=无, 1=最大）— 扭曲/模糊/暗角 */
    private static float effectIntensity = 0f;
    /** 动画时间累加 */
    private static float animTime = 0f;
    /** 暗角 alpha（0~1） */
    private static float vignetteAlpha = 0f;
    /** 上一 tick 的视角，用于计算晃头差值 */
    private static float prevYRot = 0f;
    /**
     * reset does not clear these, so the first tick after a reset measures rotation against the
     * last stored view.
     */
    private static float prevXRot = 0f;
    /** 本帧的累积晃头修正量 — 驱动着色器扭曲 */
    private static float cameraDeltaX = 0f;
    private static float cameraDeltaY = 0f;
    /** 上一 tick 的血量 — 用于检测血量变化 */
    private static float prevHealth = -1f;
    /** 重影模糊强度 — 血量下降时飙到 1，然后缓慢衰减 */
    private static float ghostBlurIntensity = 0f;
    /** 红色色调强度 — 血量越低越红 */
    private static float redTintIntensity = 0f;
    /** 上次着色器生成时的窗口尺寸 */
    private static int lastChainWidth = 0;
    private static int lastChainHeight = 0;
    /** 着色器创建后的预热帧数 */
    private static int chainWarmupFrames = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the state advances once per client tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // 读取配置
        boolean enabled;
        // If the config cannot be read, the tick returns without touching any state.
        try {
            enabled = PresenceConfig.LOW_HEALTH_ENABLED.get();
        } catch (Exception e) {
            return;
        }
        if (!enabled) {
            reset();  // 关闭时也清理一下
            return;
        }

        // While m_21224_ is true, all four values fade by 0.05 per tick, so a value of 1 reaches
        // zero in 20 ticks. prevHealth and the camera deltas are left untouched.
        if (player.m_21224_()) {
            effectIntensity = Math.max(0, effectIntensity - 0.05f);
            ghostBlurIntensity = Math.max(0, ghostBlurIntensity - 0.05f);
            redTintIntensity = Math.max(0, redTintIntensity - 0.05f);
            vignetteAlpha = Math.max(0, vignetteAlpha - 0.05f);
            return;
        }

        // 读取阈值
        int threshold;
        try {
            threshold = PresenceConfig.LOW_HEALTH_THRESHOLD.get();
        } catch (Exception e) {
            // Fallback threshold when the config read fails.
            threshold = 6;
        }

        float health = player.m_21223_();

        // ── 初始化 prevHealth ──
        if (prevHealth < 0) prevHealth = health;

        // ── 计算视角变化（晃头）→ 限幅 + 降噪 ──
        float yRot = player.m_146908_();
        float xRot = player.m_146909_();
        float rawDX = yRot - prevYRot;
        float rawDY = xRot - prevXRot;

        // 限幅：消除超大跳变
        rawDX = Math.max(-30f, Math.min(30f, rawDX));
        rawDY = Math.max(-30f, Math.min(30f, rawDY));

        // 降噪：平滑输入
        cameraDeltaX = cameraDeltaX * 0.6f + rawDX * 0.4f;
        cameraDeltaY = cameraDeltaY * 0.6f + rawDY * 0.4f;

        prevYRot = yRot;
        prevXRot = xRot;

        // With threshold 6, a health of 6.0 qualifies and a health of 0 does not. A threshold of 0
        // or below can never satisfy both tests, so the division below never divides by zero.
        if (health <= threshold && health > 0) {
            // ── 血量分层映射 ──
            float ratio = 1.0f - (health / threshold);
            float targetRedTint = 0.4f + ratio * 0.6f;

            // 持续血量 → 持续红色（平滑插值上升）
            redTintIntensity += (targetRedTint - redTintIntensity) * 0.08f;

            // 暗角跟随红色色调
            vignetteAlpha = redTintIntensity;

            // ── 重影：切实受伤才触发 ──
            if (health < prevHealth) {
                ghostBlurIntensity = 1.0f;
            }

            // ── 连续重影可控衰减（读取配置：持续时间） ──
            // 默认 3 秒 = 60 tick，每秒 tick 数约等于 20
            float burstDuration;
            try {
                burstDuration = PresenceConfig.LOW_HEALTH_BURST_DURATION.get().floatValue();
            } catch (Exception e) {
                burstDuration = 3.0f;
            }
            // A duration of 3 gives 1/60 per tick, so a full burst fades over 60 ticks. The decay
            // also applies on the tick the burst is set, so the peak reads 1 − 1/60. A duration of
            // 0 makes the rate infinite, and the burst clears in the same tick.
            float decayRate = 1.0f / (burstDuration * 20.0f); // tick 级别衰减
            ghostBlurIntensity = Math.max(0, ghostBlurIntensity - decayRate);

            // ── 效果强度 = max(模糊层, 红色层) ──
            effectIntensity = Math.max(ghostBlurIntensity, redTintIntensity);

            // Advances only while health is low, at 1.0 per 20 ticks, and is sent as the time
            // uniform.
            animTime += 0.05f;

            // 惰性创建着色器
            if (healthChain == null) {
                try {
                    healthChain = new PostChain(
                            mc.m_91097_(),
                            mc.m_91098_(),
                            mc.m_91385_(),
                            SHADER
                    );
                    Window win = mc.m_91268_();
                    lastChainWidth = win.m_85441_();
                    lastChainHeight = win.m_85442_();
                    healthChain.m_110025_(lastChainWidth, lastChainHeight);
                    // 创建后给 2 帧预热
                    chainWarmupFrames = 2;
                } catch (IOException e) {
                    TaczPresence.LOGGER.error("TACZ Presence: Failed to create low_health PostChain", e);
                    healthChain = null;
                }
            }
        } else {
            // 血恢复 → 平滑消退
            ghostBlurIntensity = Math.max(0, ghostBlurIntensity - 0.02f);
            redTintIntensity = Math.max(0, redTintIntensity - 0.02f);
            effectIntensity = Math.max(ghostBlurIntensity, redTintIntensity);
            vignetteAlpha = Math.max(0, vignetteAlpha - 0.02f);
        }

        // Runs on every living tick, whether or not the threshold was crossed.
        prevHealth = health;
    }

    // ══════════════════════════════════════════════════════════════
    //  渲染着色器特效（PreGui —— ForgeGui 之前）
    // ══════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onRenderGuiPre(RenderGuiEvent.Pre event) {
        // effectIntensity is the larger of ghost and red tint, so this gate passes whenever either
        // layer is still visible.
        if (effectIntensity <= 0.005f) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // 读取效果配置（控制 Uniform 传送给着色器的值）
        float distortion, redTint, ghostStrength;
        try {
            distortion = PresenceConfig.LOW_HEALTH_DISTORTION.get().floatValue();
            redTint = PresenceConfig.LOW_HEALTH_RED_TINT.get().floatValue();
            ghostStrength = PresenceConfig.LOW_HEALTH_GHOST_STRENGTH.get().floatValue();
        } catch (Exception e) {
            distortion = 0.8f; redTint = 0.6f; ghostStrength = 0.6f;
        }

        // 将配置值传递给着色器
        float shaderIntensity = ghostBlurIntensity * distortion;
        float shaderRedTint = redTintIntensity * redTint;
        float shaderGhost = ghostBlurIntensity * ghostStrength;

        // ── 预热跳过 ──
        // 所有效果都低于阈值时不渲染；预热帧内只递减计数
        if (shaderIntensity > 0.003f || shaderRedTint > 0.003f || shaderGhost > 0.003f) {
            if (chainWarmupFrames > 0) {
                chainWarmupFrames--;
                return;
            }
        } else {
            return;
        }

        if (healthChain == null) return;

        try {
            // 窗口尺寸变化时重新调整着色器
            Window win = mc.m_91268_();
            int w = win.m_85441_(), h = win.m_85442_();
            // Re-passes the size to m_110025_ only when the window size differs from the one
            // stored at build or at the last change.
            if (w != lastChainWidth || h != lastChainHeight) {
                lastChainWidth = w;
                lastChainHeight = h;
                healthChain.m_110025_(w, h);
            }

            // Only the first pass of the chain receives the uniforms set below.
            EffectInstance effect = ((PostChainAccessor) healthChain)
                    .getPasses().get(0).m_110074_();

            // ── 传送 Uniform ──
            effect.m_108960_("intensity").m_5985_(shaderIntensity);
            effect.m_108960_("redTint").m_5985_(shaderRedTint);
            effect.m_108960_("ghostStrength").m_5985_(shaderGhost);
            effect.m_108960_("time").m_5985_(animTime);
            effect.m_108960_("cameraDeltaX").m_5985_(cameraDeltaX);
            effect.m_108960_("cameraDeltaY").m_5985_(cameraDeltaY);

            // Runs the chain with the frame's partial tick.
            healthChain.m_110023_(event.getPartialTick());

            // 重新绑定主渲染目标
            mc.m_91385_().m_83947_(false);

        } catch (Exception e) {
            TaczPresence.LOGGER.error("TACZ Presence: Error processing low_health shader", e);
            // Closing and dropping the chain after any error frees its GPU targets and lets the
            // next low-health tick rebuild it instead of failing every frame.
            healthChain.close();
            healthChain = null;
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  暗角渲染（ForgeGui —— GUI 之后）
    // ══════════════════════════════════════════════════════════════

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        // Reads only vignetteAlpha, which the tick sets equal to red tint while health is low and
        // fades by 0.02 otherwise.
        if (vignetteAlpha <= 0.003f) return;

        // 读取配置
        float maxVignetteAlpha;
        try {
            maxVignetteAlpha = PresenceConfig.LOW_HEALTH_VIGNETTE_ALPHA.get().floatValue();
        } catch (Exception e) {
            maxVignetteAlpha = 0.3f;
        }

        // A vignetteAlpha of 0.7 with a configured maximum of 0.3 gives 0.21. The 0.35 cap holds
        // even when the config allows 1.0.
        float alpha = vignetteAlpha * maxVignetteAlpha;
        alpha = Math.min(alpha, 0.35f);

        if (alpha <= 0.003f) return;

        // Blend must be enabled for the per-vertex alpha gradient. Depth test and culling are
        // turned off for the quads and turned back on afterward.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        renderRedVignette(screenWidth, screenHeight, alpha);

        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * Draws four quads, each a quarter of the screen's width or height deep, fading from edgeAlpha
     * at the screen edge to 0 inward. The corners are covered by two quads and so blend darker.
     */
    private void renderRedVignette(int screenWidth, int screenHeight, float alpha) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // Truncated to whole pixels; a 1920-wide screen gives 480.
        int borderW = (int) (screenWidth * 0.25f);
        int borderH = (int) (screenHeight * 0.25f);

        // 固定深红色 (R=0.4, G=0.05, B=0.05)，不随血量变化
        float edgeAlpha = Math.min(1.0f, alpha * 1.2f);
        float r = 0.4f, g = 0.05f, b = 0.05f;

        // Each m_5752_ call below completes one vertex, four per quad.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // 左边缘
        buffer.m_5483_(0, screenHeight, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(borderW, screenHeight, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(borderW, 0, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(0, 0, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();

        // 右边缘
        buffer.m_5483_(screenWidth - borderW, screenHeight, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(screenWidth, screenHeight, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(screenWidth, 0, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(screenWidth - borderW, 0, 0).m_85950_(r, g, b, 0).m_5752_();

        // 上边缘
        buffer.m_5483_(0, 0, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(screenWidth, 0, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(screenWidth, borderH, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(0, borderH, 0).m_85950_(r, g, b, 0).m_5752_();

        // 下边缘
        buffer.m_5483_(0, screenHeight - borderH, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(screenWidth, screenHeight - borderH, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(screenWidth, screenHeight, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();
        buffer.m_5483_(0, screenHeight, 0).m_85950_(r, g, b, edgeAlpha).m_5752_();

        // Submits the buffered quads.
        tesselator.m_85914_();
    }
}
