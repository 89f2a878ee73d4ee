/*
 * Animates a short dense smoke bloom. The constructor draws base size, gray shade, starting angle
 * and spin speed from f_107223_. Each m_5989_ call then advances the age, picks a sprite frame,
 * sets size and opacity from age divided by f_107225_, and finally moves and damps the velocity.
 * Because every curve reads that progress value, changing f_107225_ rescales all of them at once.
 * The nested Provider gives each particle the shared SpriteSet and the size and opacity scales
 * from a SizeParticleOption.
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

/** Dense smoke bloom near the muzzle. */
@OnlyIn(Dist.CLIENT)
public class MuzzleDenseSmokeParticle extends TextureSheetParticle {
    /**
     * The frame index advances three frames per tick. With the fixed lifetime of 6 it runs 3, 6,
     * 9, 12, 15, and on the last tick 18 is clamped to 15.
     */
    private static final int TOTAL_FRAMES = 16;
    private static final int FRAME_STEP_PER_TICK = 3;

    private final SpriteSet sprites;
    private final float baseSize;
    private final float peakAlpha;
    /**
     * Per-tick change added to f_107231_. It is drawn once per particle from the range -0.015 to
     * 0.015.
     */
    private final float spinSpeed;

    protected MuzzleDenseSmokeParticle(ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd,
                                       float sizeScale, float opacityScale, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107219_ = false;
        this.f_107225_ = 6;
        // Base size lies between 0.60 and 0.78 times sizeScale. The starting size is 18% of it,
        // which is where the first growth segment in m_5989_ begins.
        this.baseSize = (0.60f + this.f_107223_.m_188501_() * 0.18f) * sizeScale;
        this.f_107663_ = this.baseSize * 0.18f;
        float g = 0.62f + this.f_107223_.m_188501_() * 0.10f;
        this.f_107227_ = g;
        this.f_107228_ = g;
        this.f_107229_ = g;
        // The opacity scale is clamped to 0..1, so a scale of 1.5 gives a peak of 1.0 and a
        // negative scale gives 0. Alpha itself starts at 0 and is set each tick.
        this.peakAlpha = 1.0f * Mth.m_14036_(opacityScale, 0.0f, 1.0f);
        this.f_107230_ = 0.0f;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.0f;
        // The starting angle is random in 0..2π, and f_107204_ gets the same value so both start
        // equal.
        this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2.0f);
        this.f_107204_ = this.f_107231_;
        this.spinSpeed = (this.f_107223_.m_188501_() - 0.5f) * 0.03f;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The comparison uses the age before the increment. With f_107225_ of 6, ticks raise the
        // age from 1 to 6 and the seventh call removes the particle, so progress runs from 1/6 to
        // 1 and is never 0.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        float progress = (float) this.f_107224_ / (float) this.f_107225_;

        // Temporarily swap age/lifetime so the sprite picker selects the wanted frame.
        int frame = Mth.m_14045_(this.f_107224_ * FRAME_STEP_PER_TICK, 0, TOTAL_FRAMES - 1);
        int oldAge = this.f_107224_;
        int oldLife = this.f_107225_;
        // The real values are restored right after the sprite call. If the restore is skipped, the
        // particle's life is cut to 15 ticks and its progress is wrong.
        this.f_107224_ = frame;
        this.f_107225_ = TOTAL_FRAMES - 1;
        this.m_108339_(this.sprites);
        this.f_107224_ = oldAge;
        this.f_107225_ = oldLife;

        // Size grows in three joined pieces: linearly from 0.18 to 0.42 of baseSize by progress
        // 0.20, then eased out to 1.05 by 0.62, then linearly to 1.30. For example, at age 3
        // progress is 0.5, f is 0.3/0.42 ≈ 0.714 and eased is ≈ 0.918, which gives about 1.0 times
        // baseSize.
        if (progress < 0.20f) {
            float f = progress / 0.20f;
            this.f_107663_ = Mth.m_14179_(f, this.baseSize * 0.18f, this.baseSize * 0.42f);
        } else if (progress < 0.62f) {
            float f = (progress - 0.20f) / 0.42f;
            float eased = 1.0f - (1.0f - f) * (1.0f - f);
            this.f_107663_ = Mth.m_14179_(eased, this.baseSize * 0.42f, this.baseSize * 1.05f);
        } else {
            float f = (progress - 0.62f) / 0.38f;
            this.f_107663_ = Mth.m_14179_(f, this.baseSize * 1.05f, this.baseSize * 1.30f);
        }

        // Fade-in lasts until progress 0.06 and full opacity holds until 0.60. After that alpha
        // falls with the square of the remaining fraction. At age 5 progress is 0.833 and f is
        // 0.583, so alpha is about 0.66 of the peak.
        if (progress < 0.06f) {
            this.f_107230_ = this.peakAlpha * (progress / 0.06f);
        } else if (progress < 0.60f) {
            this.f_107230_ = this.peakAlpha;
        } else {
            float f = (progress - 0.60f) / 0.40f;
            this.f_107230_ = this.peakAlpha * (1.0f - f * f);
        }

        // The current velocity is applied through m_6257_. It is then damped by 7% sideways and 6%
        // vertically, plus a small upward push each tick.
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= 0.93;
        this.f_107216_ *= 0.94;
        this.f_107217_ *= 0.93;
        this.f_107216_ += 0.0003;
        // The angle is saved before spinning, so the two fields differ by exactly spinSpeed.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.spinSpeed;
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
        public Particle m_6966_(SizeParticleOption options, ClientLevel level,
                                double x, double y, double z,
                                double xd, double yd, double zd) {
            // sizeScale is passed on unclamped, so a size of 0 gives a zero-size particle.
            return new MuzzleDenseSmokeParticle(level, x, y, z, xd, yd, zd, options.getSize(), options.getOpacity(), this.sprites);
        }
    }
}
