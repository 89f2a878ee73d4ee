// Stand-in for Minecraft's GameRenderer (host program, not rebuilt): the core shaders and the main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex"),
            POSITION_COLOR = new ShaderInstance("position_color"), PARTICLE = new ShaderInstance("particle");
    private final Camera mainCamera = new Camera();

    public static ShaderInstance m_172817_() { return POSITION_TEX; }
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
    public static ShaderInstance getParticleShader() { return PARTICLE; }
    public Camera getMainCamera() { return mainCamera; }
}
