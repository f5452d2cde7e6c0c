// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {

    /**
     * Exact Math.sin, while Minecraft reads a 65536-entry table.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
