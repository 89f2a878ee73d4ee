// Stand-in for Minecraft's RenderTarget (host program, not rebuilt): a framebuffer's size; no GPU here.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final int width, height;
    /** Host: how many times it was bound for writing. */
    public int writeBinds;

    public RenderTarget(int width, int height) { this.width = width; this.height = height; }

    /**
     * This only counts the call; Minecraft also binds the framebuffer for drawing.
     */
    public void m_83947_(boolean setViewport) { writeBinds++; }
}
