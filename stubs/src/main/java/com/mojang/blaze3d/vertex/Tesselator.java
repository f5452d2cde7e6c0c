// Stand-in for Mojang's com.mojang.blaze3d.vertex.Tesselator: hands out the buffer a direct draw fills.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    public static Tesselator getInstance() { return INSTANCE; }

    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) { return new BufferBuilder(format); }
}
