package com.tacz.presence.particle.gunsmoke;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Render types of the smoke particles.
 */
@OnlyIn(Dist.CLIENT)
public class SmokeParticleRenderType {

    /**
     * Translucent particle-sheet quads that do not write depth, so overlapping puffs blend instead
     * of hiding each other. Depth writes are restored when the group ends.
     */
    public static final ParticleRenderType TRANSLUCENT_NO_DEPTH_WRITE = new ParticleRenderType() {
        @Override
        public void begin(BufferBuilder builder, TextureManager textureManager) {
            // Depth writes stay off for the whole group; end() must turn them back on, or every
            // later draw would stop writing depth.
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.enableBlend();
            // Standard alpha blending, so each particle's alpha sets how see-through its puff is.
            RenderSystem.defaultBlendFunc();
            builder.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        }

        @Override
        public void end(Tesselator tesselator) {
            // The batch is drawn before depth writes are restored, so these quads are drawn with
            // depth writing still off.
            tesselator.end();
            RenderSystem.depthMask(true);
        }
    };

    private SmokeParticleRenderType() {
    }
}
