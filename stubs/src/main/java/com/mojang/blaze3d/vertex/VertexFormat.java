// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexFormat: a vertex layout, known by identity.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
