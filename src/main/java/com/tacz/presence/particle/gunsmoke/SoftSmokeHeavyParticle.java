/*
 * Animates a constant-size smoke puff whose color shifts as it ages. The constructor sets the
 * lifetime to 18 plus a random draw, then sets base size, peak opacity and starting angle. Each
 * m_5989_ call advances the age and picks one of two sprite frames. It then recolors through
 * updateColor, sets opacity, and moves and damps the velocity. updateColor and smoothStep read
 * only the progress that m_5989_ passes in, so the color curve stretches with whatever lifetime
 * was drawn. Provider builds each particle from the shared SpriteSet and the scales in a
 * SizeParticleOption.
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

/** Gentle smoke puff whose color fades from hot orange to gray. */
@OnlyIn(Dist.CLIENT)
public class SoftSmokeHeavyParticle extends TextureSheetParticle {
    /**
     * The frame index is progress times 2, truncated. The first half of the life shows frame 0 and
     * the second half frame 1, and the clamp keeps progress 1.0 on frame 1.
     */
    private static final int TOTAL_FRAMES = 2;

    private final SpriteSet sprites;
    private final float baseSize;
    private final float peakAlpha;

    protected SoftSmokeHeavyParticle(ClientLevel level, double x, double y, double z,
                                     double xd, double yd, double zd,
                                     float sizeScale, float opacityScale, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107219_ = false;
        this.f_107225_ = 18 + this.f_107223_.m_188503_(8);
        // Base size is 0.28 to 0.33 times sizeScale. m_5989_ reassigns it unchanged every tick, so
        // the puff never grows.
        this.baseSize = (0.28f + this.f_107223_.m_188501_() * 0.05f) * sizeScale;
        this.f_107663_ = this.baseSize;
        // The starting color equals the first key in updateColor (1.0, 0.50, 0.08), so the first
        // tick carries on from it without a jump.
        this.f_107227_ = 1.0f;
        this.f_107228_ = 0.50f;
        this.f_107229_ = 0.08f;
        // Peak opacity is 0.95 to 1.0 times the opacity scale, which is clamped to 0..1.
        this.peakAlpha = (0.95f + this.f_107223_.m_188501_() * 0.05f) * Mth.m_14036_(opacityScale, 0.0f, 1.0f);
        this.f_107230_ = 0.0f;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.0f;
        this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2.0f);
        this.f_107204_ = this.f_107231_;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // With a lifetime of 20, ages 1 through 20 are processed and the 21st call removes the
        // particle, so progress runs from 0.05 to 1.0.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        float progress = (float) this.f_107224_ / (float) this.f_107225_;
        // Temporarily swap age/lifetime so the sprite picker selects the wanted frame.
        int frame = Mth.m_14045_((int) (progress * TOTAL_FRAMES), 0, TOTAL_FRAMES - 1);
        int oldAge = this.f_107224_;
        int oldLife = this.f_107225_;
        this.f_107224_ = frame;
        this.f_107225_ = TOTAL_FRAMES - 1;
        this.m_108339_(this.sprites);
        // The real values must be restored, or the particle dies once the counter passes the last
        // frame index.
        this.f_107224_ = oldAge;
        this.f_107225_ = oldLife;

        this.f_107663_ = this.baseSize;
        this.updateColor(progress);

        // Fade-in lasts until 0.08 and full opacity holds until 0.35. After that alpha is one
        // minus the cube of the remaining fraction. At progress 0.675, f is 0.5 and alpha is 0.875
        // of the peak.
        if (progress < 0.08f) {
            this.f_107230_ = this.peakAlpha * (progress / 0.08f);
        } else if (progress < 0.35f) {
            this.f_107230_ = this.peakAlpha;
        } else {
            float f = (progress - 0.35f) / 0.65f;
            this.f_107230_ = this.peakAlpha * (1.0f - f * f * f);
        }

        // Damping runs before the constant pushes. Starting from rest, x velocity settles toward
        // 0.00065/0.10 = 0.0065 per tick and y velocity toward 0.00022/0.08 = 0.00275.
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= 0.90;
        this.f_107216_ *= 0.92;
        this.f_107217_ *= 0.90;
        this.f_107215_ += 0.00065;
        this.f_107216_ += 0.00022;
        this.f_107204_ = this.f_107231_;
        // The sign is drawn again from f_107223_ on every tick, so the angle jitters by 0.006
        // rather than turning steadily one way.
        this.f_107231_ += 0.006f * (this.f_107223_.m_188499_() ? 1 : -1);
    }

    /**
     * Color moves through three smoothstepped segments: to (0.88, 0.38, 0.05) by progress 0.15, to
     * dark (0.28, 0.24, 0.20) by 0.45, then to light gray (0.75, 0.73, 0.70) at the end. Each
     * segment starts where the previous one ended, so the boundaries do not jump. At progress
     * 0.30, smoothStep(0.5) is 0.5, which gives red 0.58.
     */
    private void updateColor(float progress) {
        if (progress < 0.15f) {
            float f = smoothStep(progress / 0.15f);
            this.f_107227_ = Mth.m_14179_(f, 1.0f, 0.88f);
            this.f_107228_ = Mth.m_14179_(f, 0.50f, 0.38f);
            this.f_107229_ = Mth.m_14179_(f, 0.08f, 0.05f);
        } else if (progress < 0.45f) {
            float f = smoothStep((progress - 0.15f) / 0.30f);
            this.f_107227_ = Mth.m_14179_(f, 0.88f, 0.28f);
            this.f_107228_ = Mth.m_14179_(f, 0.38f, 0.24f);
            this.f_107229_ = Mth.m_14179_(f, 0.05f, 0.20f);
        } else {
            float f = smoothStep((progress - 0.45f) / 0.55f);
            this.f_107227_ = Mth.m_14179_(f, 0.28f, 0.75f);
            this.f_107228_ = Mth.m_14179_(f, 0.24f, 0.73f);
            this.f_107229_ = Mth.m_14179_(f, 0.20f, 0.70f);
        }
    }

    /**
     * The input is clamped to 0..1 before applying 3x² − 2x³, so the ends are flat and an
     * out-of-range input cannot overshoot. For example, smoothStep(0.25) = 0.15625.
     */
    private static float smoothStep(float value) {
        float clamped = Mth.m_14036_(value, 0.0f, 1.0f);
        return clamped * clamped * (3.0f - 2.0f * clamped);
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
            // The option's size and opacity reach the constructor as they are, and only opacity is
            // clamped there.
            return new SoftSmokeHeavyParticle(level, x, y, z, xd, yd, zd, options.getSize(), options.getOpacity(), this.sprites);
        }
    }
}
