// Stand-in for Minecraft's Tesselator (host program, not rebuilt): end() records the built quads into the current frame.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import standin.Frame;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }
    public BufferBuilder m_85915_() { return builder; }

    /** Draws what was built: each 4 vertices are one quad, with the depth-write and shader colour in force now. */
    public void m_85914_() {
        BufferBuilder b = builder;
        if (b.mode == null) throw new IllegalStateException("Not building!");
        for (int i = 0; i + 4 <= b.vertices.size(); i += 4)
            Frame.current.quads.add(new Frame.Quad(java.util.List.copyOf(b.vertices.subList(i, i + 4)),
                    b.sprites.get(i), RenderSystem.depthMask, RenderSystem.getShaderColor()));
        b.vertices.clear();
        b.sprites.clear();
        b.mode = null;
    }
    public static Tesselator getInstance() { return m_85913_(); }
    public void end() { m_85914_(); }
}
