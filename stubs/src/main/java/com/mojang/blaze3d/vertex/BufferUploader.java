// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferUploader: records each draw with the shader it ran through.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.ShaderInstance;

public class BufferUploader {
    public record Draw(MeshData mesh, ShaderInstance shader) {}

    public static final List<Draw> DRAWN = new ArrayList<>();

    public static void drawWithShader(MeshData mesh) { DRAWN.add(new Draw(mesh, RenderSystem.getShader())); }
}
