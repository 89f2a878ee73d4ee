/*
 * Animates a constant-size gray smoke puff. The constructor sets the lifetime to 18 plus a random
 * draw, then sets base size, a single gray shade for all three color channels, peak opacity and
 * starting angle. Each m_5989_ call advances the age, picks one of two sprite frames, sets opacity
 * from progress, then moves and damps the velocity. Apart from the fixed color, its tick follows
 * the same curves as SoftSmokeHeavyParticle. Provider builds each particle from the shared
 * SpriteSet and the scales in a SizeParticleOption.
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

/** Single-layer gentle gray smoke puff. */
@OnlyIn(Dist.CLIENT)
public class SoftSmokeParticle extends TextureSheetParticle {
    /**
     * The frame index is progress times 2, truncated, so the puff switches from frame 0 to frame 1
     * halfway through its life.
     */
    private static final int TOTAL_FRAMES = 2;

    private final SpriteSet sprites;
    private final float baseSize;
    private final float peakAlpha;

    protected SoftSmokeParticle(ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd,
                                float sizeScale, float opacityScale, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107219_ = false;
        this.f_107225_ = 18 + this.f_107223_.m_188503_(8);
        // Base size is 0.28 to 0.33 times sizeScale and stays fixed, because m_5989_ reassigns the
        // same value.
        this.baseSize = (0.28f + this.f_107223_.m_188501_() * 0.05f) * sizeScale;
        this.f_107663_ = this.baseSize;
        // One random gray level between 0.75 and 0.90 is used for all three channels, and no later
        // code changes it.
        float g = 0.75f + this.f_107223_.m_188501_() * 0.15f;
        this.f_107227_ = g;
        this.f_107228_ = g;
        this.f_107229_ = g;
        // Peak opacity is 0.95 to 1.0 times the opacity scale, which is clamped to 0..1, so a
        // negative scale gives an invisible puff.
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
        // particle.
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
        // The real counters are restored, otherwise the particle would expire after one tick.
        this.f_107224_ = oldAge;
        this.f_107225_ = oldLife;

        this.f_107663_ = this.baseSize;

        // For lifetime 20, age 1 gives progress 0.05 and alpha 0.625 of the peak. Full opacity
        // holds until 0.35, and age 20 gives f = 1, so alpha reaches 0.
        if (progress < 0.08f) {
            this.f_107230_ = this.peakAlpha * (progress / 0.08f);
        } else if (progress < 0.35f) {
            this.f_107230_ = this.peakAlpha;
        } else {
            float f = (progress - 0.35f) / 0.65f;
            this.f_107230_ = this.peakAlpha * (1.0f - f * f * f);
        }

        // Damping runs before the constant pushes, so a puff starting at rest drifts toward 0.0065
        // per tick along x and 0.00275 upward.
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= 0.90;
        this.f_107216_ *= 0.92;
        this.f_107217_ *= 0.90;
        this.f_107215_ += 0.00065;
        this.f_107216_ += 0.00022;
        this.f_107204_ = this.f_107231_;
        // The rotation sign is drawn afresh from f_107223_ every tick, so the angle jitters rather
        // than spinning steadily.
        this.f_107231_ += 0.006f * (this.f_107223_.m_188499_() ? 1 : -1);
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
            return new SoftSmokeParticle(level, x, y, z, xd, yd, zd, options.getSize(), options.getOpacity(), this.sprites);
        }
    }
}
