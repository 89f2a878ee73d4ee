// Stand-in for Minecraft's Mth (host program, not rebuilt): clamp and lerp.
package net.minecraft.util;

public final class Mth {
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static float clamp(float v, float min, float max) { return m_14036_(v, min, max); }
    public static int clamp(int v, int min, int max) { return m_14045_(v, min, max); }
    public static float lerp(float delta, float start, float end) { return m_14179_(delta, start, end); }
}
