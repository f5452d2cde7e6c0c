// Stand-in for Mojang's com.mojang.blaze3d.vertex.MeshData: the vertices built for one draw.
package com.mojang.blaze3d.vertex;

public record MeshData(VertexFormat format, int vertexCount) {
}
