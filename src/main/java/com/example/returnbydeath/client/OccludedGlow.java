package com.example.returnbydeath.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * A rim light drawn through walls: a translucent, emissive render type without depth test,
 * its vertices tinted in the given colour.
 */
public final class OccludedGlow extends RenderType {
    private OccludedGlow() {
        super("returnbydeath_occluded_glow", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS,
                256, false, true, () -> { }, () -> { });
    }

    private static final Map<ResourceLocation, RenderType> TYPES = new HashMap<>();
    private static MultiBufferSource.BufferSource open;
    private static RenderType openType;

    private static RenderType type(ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture, t -> create("returnbydeath_occluded_glow",
                DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.builder()
                        .setShaderState(RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER)
                        .setTextureState(new TextureStateShard(t, false, false))
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .setDepthTestState(NO_DEPTH_TEST)
                        .createCompositeState(false)));
    }

    /** A consumer drawing through walls in {@code rgb}, or null when the render type can't be had. */
    public static VertexConsumer begin(MultiBufferSource buffer, ResourceLocation texture, int rgb) {
        RenderType type;
        try {
            type = type(texture);
        } catch (RuntimeException e) {
            return null;
        }
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            open = source;
            openType = type;
        }
        return new Tinted(buffer.getBuffer(type), rgb);
    }

    /** Draws what was given since begin, so the glow is not held back behind later geometry. */
    public static void end() {
        if (open != null) open.endBatch(openType);
        open = null;
        openType = null;
    }

    /** Multiplies every vertex colour by the glow colour. */
    private record Tinted(VertexConsumer inner, int rgb) implements VertexConsumer {
        @Override public VertexConsumer addVertex(float x, float y, float z) { inner.addVertex(x, y, z); return this; }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) {
            inner.setColor(r * (rgb >> 16 & 0xFF) / 255, g * (rgb >> 8 & 0xFF) / 255, b * (rgb & 0xFF) / 255, a);
            return this;
        }
        @Override public VertexConsumer setUv(float u, float v) { inner.setUv(u, v); return this; }
        @Override public VertexConsumer setUv1(int u, int v) { inner.setUv1(u, v); return this; }
        @Override public VertexConsumer setUv2(int u, int v) { inner.setUv2(u, v); return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { inner.setNormal(x, y, z); return this; }
    }
}
