// Stand-in for Minecraft's RenderSystem (host program, not rebuilt): no GL; keeps the render state that draws are recorded with.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    public static boolean blend, depthTest = true, cull = true, depthMask = true;
    public static ShaderInstance shader;

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    /**
     * This is empty here; Minecraft sets the blend to source alpha, one minus source alpha.
     */
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void depthMask(boolean write) { depthMask = write; }
    public static void setShader(Supplier<ShaderInstance> s) { shader = s.get(); }
    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }
    public static float[] getShaderColor() { return shaderColor.clone(); }

    /** As the game, loads the texture through the TextureManager (a missing one is logged there). */
    public static void setShaderTexture(int unit, ResourceLocation id) {
        Minecraft.m_91087_().m_91097_().getTexture(id);
    }
}
