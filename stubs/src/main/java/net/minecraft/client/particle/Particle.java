// Stand-in for Minecraft's Particle (host program, not rebuilt): position, motion, colour, age and lifetime of one particle.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    public double f_107209_, f_107210_, f_107211_, f_107212_, f_107213_, f_107214_, f_107215_, f_107216_, f_107217_;
    public boolean f_107219_ = true;
    public final RandomSource f_107223_ = RandomSource.create();
    public int f_107224_, f_107225_;
    public float f_107226_, f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1, f_107231_, f_107204_;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public void m_5989_() {
        f_107209_ = f_107212_; f_107210_ = f_107213_; f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04 * f_107226_;
        // Unlike Minecraft, no friction or ground slowing follows the move, so the horizontal
        // speed set on a particle never drops.
        m_6257_(f_107215_, f_107216_, f_107217_);
    }

    /** Moves by the deltas (no block collision here). */
    public void m_6257_(double dx, double dy, double dz) { f_107212_ += dx; f_107213_ += dy; f_107214_ += dz; }
    public void m_107274_() { removed = true; }
    public boolean isAlive() { return !removed; }
    public abstract ParticleRenderType m_7556_();
    public abstract void render(BufferBuilder buffer, Camera camera, float partialTick);

    public void tick() { m_5989_(); }
}
