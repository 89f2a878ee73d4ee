// Stand-in for Minecraft's Camera (host program, not rebuilt): position and angles of the view.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;

    /** Host: places the camera (the game does this from the camera entity's eyes each frame). */
    public void setup(Vec3 position, float yRot, float xRot) { this.position = position; this.yRot = yRot; this.xRot = xRot; }

    public Vec3 getPosition() { return position; }
    public Quaternionf rotation() { return new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0); }
}
