// Stand-in for Minecraft's ParticleRenderType (host program, not rebuilt): sets up and draws one group of particles.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    void begin(BufferBuilder builder, TextureManager textures);
    void end(Tesselator tesselator);
}
