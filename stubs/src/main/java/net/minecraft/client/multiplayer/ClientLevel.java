// Stand-in for Minecraft's ClientLevel (host program, not rebuilt): the client's copy of a server level (same blocks); particles go to the engine.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level mirror) { super(mirror.m_46472_(), true, mirror.blocks); }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.m_91087_().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }
}
