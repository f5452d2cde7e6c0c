// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder: counts the vertices of one draw.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat format;
    private int vertices;

    BufferBuilder(VertexFormat format) { this.format = format; }

    public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
    /**
     * Colour, UV and normal calls are ignored; only addVertex is counted.
     */
    public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
    public VertexConsumer setUv(float u, float v) { return this; }
    public VertexConsumer setUv1(int u, int v) { return this; }
    public VertexConsumer setUv2(int u, int v) { return this; }
    public VertexConsumer setNormal(float x, float y, float z) { return this; }

    public MeshData buildOrThrow() {
        if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(format, vertices);
    }
}
