// Stand-in for Minecraft's BufferBuilder (host program, not rebuilt): collects vertices (position, colour) for Tesselator.end().
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import standin.Frame;

public class BufferBuilder {
    final List<Frame.Vertex> vertices = new ArrayList<>();
    final List<String> sprites = new ArrayList<>();
    VertexFormat.Mode mode;
    /** Host: the sprite the next vertices are textured with (set by particles). */
    public String sprite;
    private double x, y, z;
    private float r = 1, g = 1, b = 1, a = 1;

    /**
     * The format argument is ignored here, unlike Minecraft's BufferBuilder, which lays out vertex
     * bytes by it.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("Already building!");
        this.mode = mode;
        sprite = null;
    }
    public BufferBuilder m_5483_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
    public BufferBuilder m_85950_(float r, float g, float b, float a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
    public void m_5752_() {
        if (mode == null) throw new IllegalStateException("Not building!");
        vertices.add(new Frame.Vertex((float) x, (float) y, (float) z, r, g, b, a));
        sprites.add(sprite);
        r = g = b = a = 1;
    }
    public void begin(VertexFormat.Mode mode, VertexFormat format) { m_166779_(mode, format); }
    public BufferBuilder vertex(double x, double y, double z) { return m_5483_(x, y, z); }
    public BufferBuilder color(float r, float g, float b, float a) { return m_85950_(r, g, b, a); }
}
