// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ViewportEvent: a frame's fog.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

/**
 * Holds none of the renderer, camera or partial tick that NeoForge's viewport events carry, and
 * fog has no shape or mode.
 */
public abstract class ViewportEvent extends Event {
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private float farPlaneDistance, nearPlaneDistance;

        public RenderFog(float farPlaneDistance, float nearPlaneDistance) {
            this.farPlaneDistance = farPlaneDistance;
            this.nearPlaneDistance = nearPlaneDistance;
        }

        public float getFarPlaneDistance() { return farPlaneDistance; }
        public void setFarPlaneDistance(float distance) { farPlaneDistance = distance; }
        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public void setNearPlaneDistance(float distance) { nearPlaneDistance = distance; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }
        public void setRed(float red) { this.red = red; }
        public float getGreen() { return green; }
        public void setGreen(float green) { this.green = green; }
        public float getBlue() { return blue; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}
