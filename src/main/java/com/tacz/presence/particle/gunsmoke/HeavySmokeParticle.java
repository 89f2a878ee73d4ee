/*
 * Drives one client-side smoke particle through a lifetime of 32 plus m_188503_(12) ticks,
 * recomputing its sprite, size, colour, alpha and motion each tick from the life fraction p.
 * Provider builds it from a SizeParticleOption: the option's size scales the base size, and its
 * opacity, passed through m_14036_ with bounds 0 and 1, becomes the peak alpha.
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
public class HeavySmokeParticle extends TextureSheetParticle {
    private static final int TOTAL_FRAMES = 2;
    private final SpriteSet sprites;
    private final float baseSize;
    private final float peakAlpha;

    protected HeavySmokeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, float sizeScale, float opacityScale, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107219_ = false;
        this.f_107225_ = 32 + this.f_107223_.m_188503_(12);
        this.baseSize = (0.30F + this.f_107223_.m_188501_() * 0.08F) * sizeScale;
        this.f_107663_ = baseSize;
        this.f_107227_ = 0.95F;
        this.f_107228_ = 0.55F;
        this.f_107229_ = 0.15F;
        this.peakAlpha = Mth.m_14036_(opacityScale, 0F, 1F);
        this.f_107230_ = 0F;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0F;
        this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2F);
        this.f_107204_ = this.f_107231_;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The post-increment compares the old counter, so with limit L the animating ticks see
        // f_107224_ from 1 to L and p from 1/L up to exactly 1, where the fade-out reaches zero.
        // The call after that removes the particle.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        float p = (float) this.f_107224_ / (float) this.f_107225_;
        // With two frames, p below 0.5 picks frame 0 and p from 0.5 upward picks frame 1. The
        // clamp stops p = 1 from giving frame 2.
        int frame = Mth.m_14045_((int) (p * TOTAL_FRAMES), 0, TOTAL_FRAMES - 1);
        int age = this.f_107224_;
        int life = this.f_107225_;
        // The sprite picker uses age/lifetime, so both are swapped to frame/last frame for this
        // call and restored right after.
        this.f_107224_ = frame;
        this.f_107225_ = TOTAL_FRAMES - 1;
        this.m_108339_(this.sprites);
        this.f_107224_ = age;
        // The restore must come before anything else reads these fields. Otherwise the next tick's
        // check would compare against the limit 1 and remove the particle at once.
        this.f_107225_ = life;

        this.f_107663_ = this.baseSize * (1f + p * 0.15f);

        // 颜色：橙色 → 深色（0→0.4），再 → 浅灰（0.4→1.0）
        if (p < 0.4f) {
            float c = p / 0.4f;
            this.f_107227_ = Mth.m_14179_(c, 0.95f, 0.18f);
            this.f_107228_ = Mth.m_14179_(c, 0.55f, 0.15f);
            this.f_107229_ = Mth.m_14179_(c, 0.15f, 0.12f);
        } else {
            // The second segment starts at the first segment's end values, 0.18, 0.15 and 0.12, so
            // the colour does not jump at p = 0.4.
            float c = (p - 0.4f) / 0.6f;
            this.f_107227_ = Mth.m_14179_(c, 0.18f, 0.88f);
            this.f_107228_ = Mth.m_14179_(c, 0.15f, 0.86f);
            this.f_107229_ = Mth.m_14179_(c, 0.12f, 0.84f);
        }

        // 透明度：快速淡入，保持，二次曲线淡出
        float a;
        if (p < 0.04f) {
            a = peakAlpha * (p / 0.04f);
        } else if (p < 0.5f) {
            a = peakAlpha;
        } else {
            // u runs from 0 to 1 over the second half of life. At p = 0.75, u is 0.5 and alpha is
            // 0.75 of peak.
            float u = (p - 0.5f) / 0.5f;
            a = peakAlpha * (1f - u * u);
        }
        this.f_107230_ = a;

        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= 0.90;
        this.f_107216_ *= 0.92;  // 大幅减缓上浮
        this.f_107217_ *= 0.90;
        // These constant pushes settle against the damping at about 0.012 per tick on x (0.0012 /
        // 0.10) and 0.0044 on y (0.00035 / 0.08).
        this.f_107215_ += 0.0012;
        this.f_107216_ += 0.00035; // 微弱浮力
        this.f_107204_ = this.f_107231_;
        // The sign of each 0.005 step comes from f_107223_.m_188499_() on every call, so it can
        // flip between ticks instead of holding one direction.
        this.f_107231_ += 0.005f * (this.f_107223_.m_188499_() ? 1 : -1);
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
            return new HeavySmokeParticle(level, x, y, z, xd, yd, zd, data.getSize(), data.getOpacity(), sprites);
        }
    }
}
