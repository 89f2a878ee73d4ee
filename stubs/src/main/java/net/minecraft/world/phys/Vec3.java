// Stand-in for Minecraft's Vec3 (host program, not rebuilt): an immutable double vector.
package net.minecraft.world.phys;

/**
 * Matches Minecraft's vector arithmetic, but equals compares with ==, so NaN never equals itself
 * and 0.0 equals -0.0, unlike Minecraft, which compares with Double.compare.
 */
public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public static final Vec3 ZERO = f_82478_;
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 m_82549_(Vec3 v) { return new Vec3(x + v.x, y + v.y, z + v.z); }
    public Vec3 m_82546_(Vec3 v) { return new Vec3(x - v.x, y - v.y, z - v.z); }
    public Vec3 m_82490_(double s) { return new Vec3(x * s, y * s, z * s); }
    public double m_82526_(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public Vec3 cross(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
    public double m_82556_() { return x * x + y * y + z * z; }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public Vec3 m_82541_() { double l = m_82553_(); return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l); }
    public double m_82557_(Vec3 v) { return m_82546_(v).m_82556_(); }
    public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); }
    public Vec3 add(Vec3 v) { return m_82549_(v); }
    public Vec3 subtract(Vec3 v) { return m_82546_(v); }
    public Vec3 scale(double s) { return m_82490_(s); }
    public double dot(Vec3 v) { return m_82526_(v); }
    public Vec3 normalize() { return m_82541_(); }
    public double length() { return m_82553_(); }
    public double lengthSqr() { return m_82556_(); }
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
