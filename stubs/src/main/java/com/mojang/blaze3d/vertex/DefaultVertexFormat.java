// Stand-in for Mojang's com.mojang.blaze3d.vertex.DefaultVertexFormat: the common vertex formats.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat(), NEW_ENTITY = new VertexFormat();
}
