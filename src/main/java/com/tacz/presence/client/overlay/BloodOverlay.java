/*
 * Draws a damage overlay with two parts: full-screen blood textures picked by accumulated damage,
 * and a pulsing dark-red edge gradient at low health. onDamage and tick change shared static
 * state, and render reads that state each frame. render also advances the crossfade between
 * texture stages, so that fade follows the frame rate rather than the tick rate. A hit sets alpha
 * to 1 and starts a hold time. tick counts the hold down, then fades alpha at a rate set by
 * healing or critical health, and clears accumulated damage once alpha reaches zero. reset puts
 * every field back to its default.
 */
package com.tacz.presence.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tacz.presence.config.PresenceConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * 鲜血覆盖层 —— 受伤后快速显现, 回血后较快淡去。
 * <p>
 * 混合式渲染:
 * <ul>
 *   <li>受伤/白血: 按累计伤害选择阶段纹理全屏覆盖</li>
 *   <li>残血 (血量 ≤ 8 点): 彩色边框脉动 (中心透明, 边缘渐变染色)</li>
 *   <li>恢复: 纹理淡出, 边框淡出</li>
 * </ul>
 * <p>
 * 回血语义: 回血时残留时间缩短 (60 tick), 快速淡去。
 */
public class BloodOverlay implements IGuiOverlay {

    public static final BloodOverlay INSTANCE = new BloodOverlay();

    /* ─── 纹理 ─── */
    private static final ResourceLocation[] BLOOD_TEXTURES = {
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/gui/blood/blood_overlay.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/gui/blood/blood_overlay_1.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/gui/blood/blood_overlay_2.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/gui/blood/blood_overlay_3.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/gui/blood/blood_overlay_4.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/gui/blood/blood_overlay_5.png"),
    };

    /* ─── 累计伤害阈值 (单位: 点) ─── */
    private static final float[] STATE_THRESHOLDS = {0f, 6f, 13f, 21f, 30f, 40f};

    /* ─── 状态变量 ─── */
    private static float accumulatedDamage = 0;
    /**
     * Multiplier from 0 to 1 applied to both texture layers; set to 1 by a hit or by first entry
     * into critical health.
     */
    private static float overlayAlpha = 0;
    /**
     * Ticks that alpha stays unchanged before fading starts.
     */
    private static int lingerTicks = 0;
    /**
     * Index into BLOOD_TEXTURES of the texture now drawn, or -1 for none; only render changes it.
     */
    private static int displayState = -1;
    /**
     * Crossfade progress from 0 to 1, from displayState toward the target stage.
     */
    private static float stateBlend = 0;
    /**
     * Latch so the critical boost fires once each time health drops to 4 or below.
     */
    private static boolean criticalApplied = false;

    /** 边框主导强度 (0→1): 残血时平滑过渡 */
    private static float borderPresence = 0f;
    /** 边框呼吸相位 (持续累加) */
    private static float pulsePhase = 0f;
    /** 动态脉动速度: 残血越深 → 心跳越快 */
    private static float currentPulseSpeed = 0.16f;

    /** 是否正在回血 (血量上升或有治疗效果时为 true, 触发快速淡出) */
    private static boolean isHealing = false;
    /**
     * Keeps isHealing true for up to 60 ticks after the last sign of healing.
     */
    private static int healSustainTicks = 0;

    /** 缓存上一 tick 血量, 用于检测回血方向 */
    private static float lastTickHealth = 20f;

    /* ─── 影像持续时间参数 ─── */
    private static final int NORMAL_LINGER_TICKS = 300;
    /**
     * Also caps lingerTicks while healing, so the overlay begins fading within 60 ticks.
     */
    private static final int HEALING_LINGER_TICKS = 60;
    private static final int CRITICAL_LINGER_TICKS = 300;
    /**
     * At full alpha a normal fade takes about 167 ticks (1 / 0.006), healing 40 ticks and critical
     * 250 ticks, each after the hold time.
     */
    private static final float NORMAL_FADE_RATE = 0.006f;
    private static final float HEALING_FADE_RATE = 0.025f;
    private static final float CRITICAL_FADE_RATE = 0.004f;

    private static final float LOW_HEALTH_THRESHOLD = 8f;
    private static final float CRITICAL_HEALTH = 4f;

    /* ─── 事件入口 ─── */

    /**
     * 伤害事件入口: 累计伤害并立即显现覆盖层。
     */
    public static void onDamage(float damage) {
        // The cap of 45 stays above the top threshold of 40. For example, hits of 7 then 8 give
        // 15, which selects stage 2 (threshold 13).
        accumulatedDamage = Math.min(45f, accumulatedDamage + damage);
        overlayAlpha = 1f;
        // Max keeps a longer hold that is already running; a later heal can still cut it to 60.
        lingerTicks = Math.max(lingerTicks, NORMAL_LINGER_TICKS);
    }

    /**
     * Runs once per tick. It updates the heal, critical and border state that render reads.
     */
    public static void tick() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        if (player.m_21224_()) {
            // 死亡瞬间保留残血视觉，然后平滑淡出
            overlayAlpha = Math.max(0, overlayAlpha - 0.05f);
            borderPresence = Math.max(0, borderPresence - 0.05f);
            // This early return skips the health cache and pulse updates, so lastTickHealth keeps
            // its value from before.
            if (overlayAlpha <= 0) accumulatedDamage = 0;
            return;
        }

        float currentHealth = player.m_21223_();
        // The > 0 check keeps zero health out of the low and critical bands.
        boolean isLowHealth = currentHealth <= LOW_HEALTH_THRESHOLD && currentHealth > 0;
        boolean isCriticalHealth = currentHealth <= CRITICAL_HEALTH && currentHealth > 0;
        boolean healthIncreased = currentHealth > lastTickHealth;
        boolean hasHealingEffect = player.m_21023_(MobEffects.f_19605_)
                || player.m_21023_(MobEffects.f_19601_);

        /* 白血即时穿透 */
        if (isCriticalHealth && !criticalApplied) {
            // Raising damage to 40 selects the last texture, stage 5.
            accumulatedDamage = Math.max(accumulatedDamage, STATE_THRESHOLDS[5]);
            overlayAlpha = 1f;
            lingerTicks = Math.max(lingerTicks, CRITICAL_LINGER_TICKS);
            criticalApplied = true;
        }
        // Re-arms the latch once health rises above 4.
        if (!isCriticalHealth) criticalApplied = false;

        /* 回血延迟检测 */
        if (healthIncreased || (hasHealingEffect && overlayAlpha > 0f)) {
            // Any rise in health counts as healing, as does either effect while the overlay is
            // visible. Either one restarts the 60-tick sustain.
            healSustainTicks = HEALING_LINGER_TICKS;
            isHealing = true;
            if (lingerTicks > HEALING_LINGER_TICKS) lingerTicks = HEALING_LINGER_TICKS;
        } else if (healSustainTicks > 0) {
            healSustainTicks--;
        } else {
            isHealing = false;
        }

        // Stored after the comparison above so the next tick compares against this tick's health.
        lastTickHealth = currentHealth;

        /* 边框主导渐趋 */
        if (isLowHealth) {
            // Reaches full presence in 40 ticks and takes about 67 ticks (0.015 per tick) to
            // clear.
            borderPresence = Math.min(1f, borderPresence + 0.025f);
        } else {
            borderPresence = Math.max(0f, borderPresence - 0.015f);
        }

        /* 边框呼吸脉动 (基于血量自适应) */
        float targetSpeed;
        if (isLowHealth) {
            // The max guards against a negative ratio. For example, 4 HP gives a ratio of 0.5 and
            // a target speed of 0.16 + 0.5 × 0.24 = 0.28.
            float healthRatio = Math.max(0f, currentHealth / LOW_HEALTH_THRESHOLD);
            // healthRatio=1 (8HP, 刚进残血) → 0.16 (稳重)
            // healthRatio→0  (濒死)          → 0.40 (急促)
            targetSpeed = 0.16f + (1f - healthRatio) * 0.24f;
        } else {
            targetSpeed = 0.16f;
        }
        // Moves 2% of the remaining gap each tick, so the heartbeat speeds up and slows down
        // gradually.
        currentPulseSpeed += (targetSpeed - currentPulseSpeed) * 0.02f;
        // The phase keeps growing without bound; renderBorder only passes it through sin.
        pulsePhase += currentPulseSpeed;

        /* 影像淡化 */
        if (overlayAlpha > 0) {
            if (lingerTicks > 0) {
                // The hold time has to run out before any fading begins.
                lingerTicks--;
            } else {
                float fadeRate;
                // Healing takes precedence, so a critical player who is healing still fades fast.
                if (isHealing) fadeRate = HEALING_FADE_RATE;
                else if (isCriticalHealth) fadeRate = CRITICAL_FADE_RATE;
                else fadeRate = NORMAL_FADE_RATE;
                overlayAlpha = Math.max(0, overlayAlpha - fadeRate);
            }
        }

        /* 强制重置累积资源: 影像完全消逝时清空, 确保下次受伤从零开始 */
        if (overlayAlpha <= 0) accumulatedDamage = 0;

        /* 平滑状态过渡 (render() 中处理, 此处不更新) */
    }

    /**
     * Restores defaults. lastTickHealth goes back to 20, so the next tick counts as healing only
     * if health is above 20.
     */
    public static void reset() {
        accumulatedDamage = 0;
        overlayAlpha = 0;
        lingerTicks = 0;
        displayState = -1;
        stateBlend = 0;
        criticalApplied = false;
        borderPresence = 0;
        pulsePhase = 0;
        currentPulseSpeed = 0.16f;
        isHealing = false;
        healSustainTicks = 0;
        lastTickHealth = 20f;
    }

    /* ─── 状态计算 ─── */

    private static int getTargetState() {
        // Returns -1 when there is no damage, which lets the texture layer stop drawing.
        if (accumulatedDamage <= 0) return -1;
        // Scans from the highest threshold down. For example, 25 damage returns 3 (threshold 21).
        for (int i = STATE_THRESHOLDS.length - 1; i >= 0; i--) {
            if (accumulatedDamage >= STATE_THRESHOLDS[i]) return i;
        }
        return 0;
    }

    /* ─── 渲染 ─── */

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        // When the config mode is OFF, neither the textures nor the border are drawn.
        if (PresenceConfig.DAMAGE_OVERLAY_MODE.get() == PresenceConfig.Mode.OFF) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // 薄 alpha 守卫在 renderBloodTexture 内部处理
        // 死亡仍需渲染影像淡出, 不能提前 return
        renderBloodTexture(guiGraphics, screenWidth, screenHeight);
        // The border is skipped while player.m_21224_() is true and while its presence is 0.01 or
        // below.
        if (!player.m_21224_() && borderPresence > 0.01f) {
            renderBorder(screenWidth, screenHeight);
        }
    }

    /**
     * 白血→黑 crossfade 方案:
     * 同一时刻只渲染 1~2 张纹理, alpha 总和 ≤ 1.0。
     * 无重叠时不会过曝。状态变化时旧纹理淡出、新纹理淡入。
     */
    private void renderBloodTexture(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        int targetState = getTargetState();
        // Nothing is shown and nothing is pending, so there is no crossfade state to advance.
        if (targetState < 0 && displayState < 0) return;
        if (overlayAlpha <= 0.01f && displayState < 0) return;

        /* 平滑过渡铺入铺出动画状态 (每帧调用, 速度与相位无关) */
        if (displayState < 0) {
            // A first appearance shows the target stage at once, with no crossfade.
            displayState = targetState;
            stateBlend = 0f;
        } else if (targetState != displayState) {
            // 目标变化 → 持续 crossfade 直到完全切换 (无中间期)
            stateBlend = Math.min(1f, stateBlend + 0.10f);
            if (stateBlend >= 1f) {
                displayState = targetState;
                stateBlend = 0f;
            }
        } else {
            // 目标稳定·无过渡 → 保持当前显示纹理
            stateBlend = 0f;
        }

        if (overlayAlpha <= 0.01f) {
            // Clearing displayState only at exactly zero makes the next hit start fresh, instead
            // of crossfading from the old stage.
            if (overlayAlpha <= 0) displayState = -1;
            /* renderBorder 仍会被调用, 独立渲染边框 */
            return;
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);

        /* 第一层: 显示纹理 (crossfade 时 alpha 渐退) */
        if (displayState >= 0) {
            // The two layers add up to overlayAlpha. For example, blend 0.3 and overlay 0.5 give
            // 0.35 + 0.15.
            float mainAlpha = 1f - stateBlend;
            if (overlayAlpha < 1f) mainAlpha *= overlayAlpha;
            if (mainAlpha > 0.01f) {
                RenderSystem.setShaderColor(1f, 1f, 1f, mainAlpha);
                guiGraphics.m_280163_(BLOOD_TEXTURES[displayState], 0, 0, 0, 0,
                        screenWidth, screenHeight, screenWidth, screenHeight);
            }
        }

        /* 第二层: 目标纹理 (crossfade 时 alpha 渐入) */
        int targetIdx = targetState >= 0 ? targetState : displayState;
        if (stateBlend > 0.01f && targetIdx >= 0) {
            float blendAlpha = stateBlend;
            if (overlayAlpha < 1f) blendAlpha *= overlayAlpha;
            RenderSystem.setShaderColor(1f, 1f, 1f, blendAlpha);
            guiGraphics.m_280163_(BLOOD_TEXTURES[targetIdx], 0, 0, 0, 0,
                    screenWidth, screenHeight, screenWidth, screenHeight);
        }

        // Resets the shader colour to opaque white, so GUI drawn after this is not left with the
        // blood alpha.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /**
     * 边框渲染: 用 Tesselator 绘制四边渐变矩形, 中心留空
     */
    private void renderBorder(int screenWidth, int screenHeight) {
        // 脉动: 0.08 → 0.50 sinusoidal
        float pulse = (float) (Math.sin(pulsePhase) + 1.0) * 0.5f; // 0→1
        // Maps the pulse onto 0.08 to 0.50, then scales by borderPresence. At presence 0.5 the
        // peak is 0.25.
        float baseAlpha = 0.08f + pulse * 0.42f;
        float alpha = baseAlpha * borderPresence;

        // 边缘颜色: 暗红
        float r = 0.45f, g = 0.04f, b = 0.04f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        // Depth test and culling are off while the quads are drawn and are turned back on
        // afterward.
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        // 渲染边框
        renderVignetteBorder(screenWidth, screenHeight, r, g, b, alpha);

        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    private void renderVignetteBorder(int screenWidth, int screenHeight, float r, float g, float b, float alpha) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // Each strip covers 15% of the screen, for example 288 px on a 1920-wide screen.
        float borderFraction = 0.15f;
        int borderW = (int) (screenWidth * borderFraction);
        int borderH = (int) (screenHeight * borderFraction);

        // Starts a QUADS batch of position and colour vertices, four vertices per strip.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // 左边缘 (底到顶): 渐变进入中心
        buffer.m_5483_(0, screenHeight, 0).m_85950_(r, g, b, alpha).m_5752_();
        // In each strip the outer vertices take the full alpha and the inner ones zero, giving a
        // linear fade toward the centre. Corners are covered by two strips, so they get a stronger
        // tint.
        buffer.m_5483_(borderW, screenHeight, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(borderW, 0, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(0, 0, 0).m_85950_(r, g, b, alpha).m_5752_();

        // 右边缘 (底到顶): 渐变从中心
        buffer.m_5483_(screenWidth - borderW, screenHeight, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(screenWidth, screenHeight, 0).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(screenWidth, 0, 0).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(screenWidth - borderW, 0, 0).m_85950_(r, g, b, 0).m_5752_();

        // 上边缘 (左到右): 渐变从中心
        buffer.m_5483_(0, 0, 0).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(screenWidth, 0, 0).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(screenWidth, borderH, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(0, borderH, 0).m_85950_(r, g, b, 0).m_5752_();

        // 下边缘 (左到右): 从中心进入边缘
        buffer.m_5483_(0, screenHeight - borderH, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(screenWidth, screenHeight - borderH, 0).m_85950_(r, g, b, 0).m_5752_();
        buffer.m_5483_(screenWidth, screenHeight, 0).m_85950_(r, g, b, alpha).m_5752_();
        buffer.m_5483_(0, screenHeight, 0).m_85950_(r, g, b, alpha).m_5752_();

        // Sends the four strips to be drawn in one call.
        tesselator.m_85914_();
    }
}
