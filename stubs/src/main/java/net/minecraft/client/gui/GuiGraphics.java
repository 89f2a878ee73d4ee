// Stand-in for Minecraft's GuiGraphics (host program, not rebuilt): records each blit, fill and string (at its posed place) into the frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;
import standin.Frame;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    private Vector3f at(float x, float y) { return pose.last().transformPosition(x, y, 0, new Vector3f()); }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        RenderSystem.setShaderTexture(0, texture);
        Vector3f a = at(x, y), b = at(x + w, y + h);
        // Records the blit in the frame instead of drawing it, and u, v and the texture size go
        // unused, unlike Minecraft, which samples that region of the texture.
        Frame.current.blits.add(new Frame.Blit(texture.toString(), a.x, a.y, b.x - a.x, b.y - a.y, RenderSystem.getShaderColor()));
    }
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        Frame.current.fills.add(new Frame.Fill(a.x, a.y, b.x, b.y, argb, RenderSystem.getShaderColor()));
    }
    public int drawString(Font font, String text, float x, float y, int color, boolean shadow) {
        Vector3f a = at(x, y);
        Frame.current.texts.add(new Frame.Text(text, a.x, a.y, color, shadow, RenderSystem.getShaderColor()));
        return (int) x + font.m_92895_(text) + (shadow ? 1 : 0);
    }
    public PoseStack m_280168_() { return pose; }
    public void blit(ResourceLocation t, int x, int y, float u, float v, int w, int h, int tw, int th) { m_280163_(t, x, y, u, v, w, h, tw, th); }
    public void fill(int x1, int y1, int x2, int y2, int argb) { m_280509_(x1, y1, x2, y2, argb); }
    public PoseStack pose() { return m_280168_(); }
}
