// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture: packed light coordinates.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;
}
