// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexFormat: the named attributes of a vertex.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final List<String> elements;

    VertexFormat(String... elements) {
        this.elements = List.of(elements);
    }

    @Override
    public String toString() {
        return "VertexFormat" + elements;
    }

    public enum Mode {
        LINES, TRIANGLES, TRIANGLE_STRIP, QUADS
    }
}
