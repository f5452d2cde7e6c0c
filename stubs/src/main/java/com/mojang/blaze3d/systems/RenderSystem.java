// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: render state, recorded instead of sent to a GPU.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    private static boolean blend;
    private static boolean depthTest = true;
    private static float fogStart;
    private static float fogEnd = 1f;
    private static final float[] FOG_COLOR = {0f, 0f, 0f, 0f};

    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    /** Stand-in: the texture last bound to a sampler unit. */
    public static ResourceLocation getShaderTextureLocation(int unit) {
        return SHADER_TEXTURES[unit];
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** Stand-in: whether blending is on. */
    public static boolean isBlendEnabled() {
        return blend;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    /** Stand-in: whether the depth test is on. */
    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static float getShaderFogEnd() {
        return fogEnd;
    }

    public static void setShaderFogColor(float red, float green, float blue, float alpha) {
        FOG_COLOR[0] = red;
        FOG_COLOR[1] = green;
        FOG_COLOR[2] = blue;
        FOG_COLOR[3] = alpha;
    }

    public static float[] getShaderFogColor() {
        return FOG_COLOR;
    }
}
