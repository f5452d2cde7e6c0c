// Stand-in for Mojang's com.mojang.blaze3d.platform.NativeImage: an image over an int array.
package com.mojang.blaze3d.platform;

public final class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    /**
     * useCalloc is ignored here; the Java array always starts zeroed, as calloc would.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void copyFrom(NativeImage other) {
        for (int y = 0; y < Math.min(height, other.height); y++) {
            System.arraycopy(other.pixels, y * other.width, pixels, y * width, Math.min(width, other.width));
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
