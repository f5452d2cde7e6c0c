// Stand-in for Minecraft's net.minecraft.client.Screenshot: grabs a framebuffer's pixels.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    public static NativeImage takeScreenshot(RenderTarget framebuffer) {
        return new NativeImage(framebuffer.width, framebuffer.height, false);
    }
}
