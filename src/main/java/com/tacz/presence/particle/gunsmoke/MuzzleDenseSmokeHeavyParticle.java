/*
 * Plays a short six-tick muzzle smoke burst on the client. Each tick advances a 16-frame sprite
 * sheet three frames at a time and sets size, colour and alpha from the life fraction phase, with
 * colour eased by smoothStep. Size and opacity come from a SizeParticleOption through Provider,
 * and the spin rate is fixed per particle at construction.
 */
package com.tacz.presence.particle.gunsmoke;

import com.tacz.presence.particle.options.SizeParticleOption;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MuzzleDenseSmokeHeavyParticle extends TextureSheetParticle {
    private static final int TOTAL_FRAMES = 16;
    private static final int FRAME_STEP_PER_TICK = 3;
    private final SpriteSet sprites;
    private final float baseSize;
    private final float peakAlpha;
    private final float spinSpeed;

    protected MuzzleDenseSmokeHeavyParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, float sizeScale, float opacityScale, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107219_ = false;
        this.f_107225_ = 6;
        this.baseSize = (0.60F + this.f_107223_.m_188501_() * 0.18F) * sizeScale;
        // Starts at 18% of baseSize, the same value the first size segment begins from.
        this.f_107663_ = baseSize * 0.18F;
        this.f_107227_ = 1.0F;
        this.f_107228_ = 0.48F;
        this.f_107229_ = 0.05F;
        this.peakAlpha = 1.0F * Mth.m_14036_(opacityScale, 0F, 1F);
        this.f_107230_ = 0F;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0F;
        this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2F);
        this.f_107204_ = this.f_107231_;
        this.spinSpeed = (this.f_107223_.m_188501_() - 0.5F) * 0.03F;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // With limit 6, the animating ticks see the counter at 1 through 6, so phase takes 1/6,
        // 1/3, 1/2, 2/3, 5/6 and 1.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        float phase = (float) this.f_107224_ / (float) this.f_107225_;
        // The frames shown are 3, 6, 9, 12, 15 and 15, because counter 6 gives 18, which is
        // clamped to the last frame.
        int frame = Mth.m_14045_(this.f_107224_ * FRAME_STEP_PER_TICK, 0, TOTAL_FRAMES - 1);
        int age = this.f_107224_;
        int life = this.f_107225_;
        // Age and lifetime are swapped so the sprite picker sees the frame index over fifteen,
        // then restored.
        this.f_107224_ = frame;
        this.f_107225_ = TOTAL_FRAMES - 1;
        this.m_108339_(this.sprites);
        this.f_107224_ = age;
        this.f_107225_ = life;

        if (phase < 0.20f) {
            float p = phase / 0.20f;
            // At phase 1/6, p is 0.833 and size is about 0.38 of baseSize.
            this.f_107663_ = Mth.m_14179_(p, baseSize * 0.18f, baseSize * 0.42f);
        } else if (phase < 0.62f) {
            float p = (phase - 0.20f) / 0.42f;
            // 爆发末阶段继续变大，但更慢，避免 0.62 处突跳
            p = 1 - (1 - p) * (1 - p);
            // The eased p reaches 1 exactly at phase 0.62, meeting the next segment's 1.05. At
            // phase 1/3, p is 0.317, which eases to 0.534 and gives about 0.76 of baseSize.
            this.f_107663_ = Mth.m_14179_(p, baseSize * 0.42f, baseSize * 1.05f);
        } else {
            float p = (phase - 0.62f) / 0.38f;
            // 烟雾后段限制扩散，避免 0.62 后体积陡增
            this.f_107663_ = Mth.m_14179_(p, baseSize * 1.05f, baseSize * 1.30f);
        }

        updateColor(phase);

        if (phase < 0.06f) {
            this.f_107230_ = peakAlpha * (phase / 0.06f);
        } else if (phase < 0.60f) {
            this.f_107230_ = peakAlpha;
        } else {
            float p = (phase - 0.60f) / 0.40f;
            // At phase 5/6, p is 0.583 and alpha is about 0.66 of peak. At phase 1 it is zero.
            this.f_107230_ = peakAlpha * (1f - (p * p));
        }

        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= 0.93;
        this.f_107216_ *= 0.94;
        this.f_107217_ *= 0.93;
        this.f_107216_ += 0.0003;
        this.f_107204_ = this.f_107231_;
        // spinSpeed is fixed at construction, so unlike HeavySmokeParticle the rotation keeps one
        // direction for the whole life.
        this.f_107231_ += spinSpeed;
    }

    /**
     * 颜色从暖橙黄经深色过渡到浅灰。
     * 使用 phase 分段的 smooth-step 插值，避免突变导致的帧感。
     */
    private void updateColor(float phase) {
        // Each segment ends where the next begins, at 0.85/0.35/0.03 at phase 0.15 and
        // 0.24/0.20/0.16 at phase 0.45, so the colour stays continuous.
        if (phase < 0.15f) {
            float t = smoothStep(phase / 0.15f);
            this.f_107227_ = Mth.m_14179_(t, 1.00f, 0.85f);
            this.f_107228_ = Mth.m_14179_(t, 0.48f, 0.35f);
            this.f_107229_ = Mth.m_14179_(t, 0.05f, 0.03f);
        } else if (phase < 0.45f) {
            float t = smoothStep((phase - 0.15f) / 0.30f);
            this.f_107227_ = Mth.m_14179_(t, 0.85f, 0.24f);
            this.f_107228_ = Mth.m_14179_(t, 0.35f, 0.20f);
            this.f_107229_ = Mth.m_14179_(t, 0.03f, 0.16f);
        } else {
            float t = smoothStep((phase - 0.45f) / 0.55f);
            this.f_107227_ = Mth.m_14179_(t, 0.24f, 0.75f);
            this.f_107228_ = Mth.m_14179_(t, 0.20f, 0.73f);
            this.f_107229_ = Mth.m_14179_(t, 0.16f, 0.70f);
        }
    }

    private static float smoothStep(float t) {
        // Passes t through m_14036_ with bounds 0 and 1, then returns x²(3 − 2x), which is flat at
        // both ends. For example, 0.25 maps to 0.156 and 0.5 maps to 0.5.
        float x = Mth.m_14036_(t, 0f, 1f);
        return x * x * (3f - 2f * x);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return SmokeParticleRenderType.TRANSLUCENT_NO_DEPTH_WRITE;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SizeParticleOption> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SizeParticleOption data, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // Provider forwards the option's size and opacity unchanged. Scaling and bounding
            // happen in the constructor.
            return new MuzzleDenseSmokeHeavyParticle(level, x, y, z, xd, yd, zd, data.getSize(), data.getOpacity(), sprites);
        }
    }
}
