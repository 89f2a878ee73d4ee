// Stand-in for Minecraft's ParticleRenderType (host program, not rebuilt): sets up and draws one group of particles.
package net.minecraft.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    void begin(BufferBuilder builder, TextureManager textures);
    void end(Tesselator tesselator);

    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType() {
        public void begin(BufferBuilder b, TextureManager t) {
            RenderSystem.depthMask(true);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            b.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        }
        public void end(Tesselator t) { t.end(); }
        public String toString() { return "PARTICLE_SHEET_TRANSLUCENT"; }
    };
}
