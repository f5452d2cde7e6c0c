// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderTarget: a framebuffer, here only its size.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    public int width, height;

    public RenderTarget(boolean useDepth) {
    }
}
