// Stand-in for Minecraft's Uniform (host program, not rebuilt): a shader uniform's float values.
package com.mojang.blaze3d.shaders;

public class Uniform {
    /** The do-nothing uniform handed out for undeclared names. */
    public static final Uniform DUMMY = new Uniform(new float[0]);
    private final float[] values;

    public Uniform(float[] values) { this.values = values; }

    public float[] values() { return values.clone(); }
    public void m_5985_(float x) { put(0, x); }
    public void m_7971_(float x, float y) { put(0, x); put(1, y); }
    public void set(float x) { m_5985_(x); }
    public void set(float x, float y) { m_7971_(x, y); }
    /** Host: sets one value; beyond the declared count (or on DUMMY) it does nothing. */
    public void put(int i, float v) { if (i < values.length) values[i] = v; }
}
