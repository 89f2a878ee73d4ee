// Stand-in for Minecraft's Entity (host program, not rebuilt): id, level, position, motion, rotation and removal.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final Level level;
    private final Component name;
    private final RandomSource random = RandomSource.create();
    private Vec3 pos = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean removed;

    public Entity(Level level) { this(level, "entity"); }

    public Entity(Level level, String name) {
        this.level = level;
        this.name = Component.literal(name);
    }

    public int m_19879_() { return id; }
    public Level m_9236_() { return level; }
    public Component m_7755_() { return name; }
    public Vec3 m_20182_() { return pos; }
    public Vec3 m_20184_() { return deltaMovement; }
    /**
     * Fixed at 0 in this stub, while the game derives eye height from the entity's dimensions and
     * pose.
     */
    public float getEyeHeight() { return 0; }
    public Vec3 m_146892_() { return pos.m_82549_(new Vec3(0, getEyeHeight(), 0)); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public boolean m_213877_() { return removed; }

    public int getId() { return m_19879_(); }
    public Level level() { return m_9236_(); }
    public Component getName() { return m_7755_(); }
    public Vec3 position() { return m_20182_(); }
    public Vec3 getEyePosition() { return m_146892_(); }
    public RandomSource getRandom() { return random; }

    public void setPos(double x, double y, double z) { pos = new Vec3(x, y, z); }
    public void setPos(Vec3 v) { pos = v; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * In this stub, discard only sets the flag, while the game records a removal reason and takes
     * the entity out of its level.
     */
    public void discard() { removed = true; }
    public void tick() {}

    /**
     * This stub ignores partialTick, while the game interpolates between the previous and current
     * rotation.
     */
    public Vec3 getViewVector(float partialTick) { return viewVector(xRot, yRot); }
    public Vec3 getUpVector(float partialTick) { return viewVector(xRot - 90, yRot); }

    /** Minecraft's view vector from pitch and yaw in degrees. */
    protected static Vec3 viewVector(float pitch, float yaw) {
        double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
        return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    @Override public String toString() { return getClass().getSimpleName() + "['" + name.getString() + "'/" + id + ", " + pos + "]"; }
}
