// Stand-in for Forge's ViewportEvent (host program, not rebuilt): camera setup events of a frame.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries only the angles, not Forge's renderer, camera and partial tick.
 */
public abstract class ViewportEvent extends Event {
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll) { this.yaw = yaw; this.pitch = pitch; this.roll = roll; }

        public float getYaw() { return yaw; }
        public float getPitch() { return pitch; }
        public float getRoll() { return roll; }
        public void setYaw(float yaw) { this.yaw = yaw; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public void setRoll(float roll) { this.roll = roll; }
    }
}
