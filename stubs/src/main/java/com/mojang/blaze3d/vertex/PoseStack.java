// Stand-in for Minecraft's PoseStack (host program, not rebuilt): a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>(java.util.List.of(new Matrix4f()));

    public void m_85836_() { stack.push(new Matrix4f(stack.peek())); }
    public void m_85849_() { stack.pop(); }
    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y, z); }
    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y, z); }
    public void scale(float x, float y, float z) { m_85841_(x, y, z); }
    public void translate(float x, float y, float z) { m_252880_(x, y, z); }
    /**
     * Gives the bare matrix; Minecraft's last() gives a Pose holding normals too.
     */
    public Matrix4f last() { return stack.peek(); }
}
