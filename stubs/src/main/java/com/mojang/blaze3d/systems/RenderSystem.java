// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: render state, recorded instead of sent to a GPU.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static boolean blend;
    private static boolean depthTest = true;
    private static float fogStart;
    private static float fogEnd = 1f;
    private static final float[] FOG_COLOR = {0f, 0f, 0f, 0f};

    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static void setShaderFogColor(float red, float green, float blue, float alpha) {
        FOG_COLOR[0] = red;
        FOG_COLOR[1] = green;
        FOG_COLOR[2] = blue;
        FOG_COLOR[3] = alpha;
    }

}
