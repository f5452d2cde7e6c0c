// Stand-in for Mojang's com.mojang.blaze3d.platform.NativeImage: an RGBA pixel image, here over an int array.
package com.mojang.blaze3d.platform;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Copies the other image's pixels over the area both images share. */
    public void copyFrom(NativeImage other) {
        int[] from = other.pixels();
        int[] to = pixels();
        int w = Math.min(width, other.width);
        int h = Math.min(height, other.height);
        for (int y = 0; y < h; y++) System.arraycopy(from, y * other.width, to, y * width, w);
    }

    private int index(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of " + width + "x" + height);
        }
        return y * width + x;
    }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
