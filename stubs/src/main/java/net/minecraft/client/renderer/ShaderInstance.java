// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance: a core shader, checked, not compiled.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.*;
import java.util.regex.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    /**
     * Only checks that the JSON names vertex and fragment programs whose source files exist;
     * Minecraft also reads samplers, uniforms and attributes.
     */
    public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation shaderLocation, VertexFormat vertexFormat)
            throws IOException {
        String json;
        try (BufferedReader reader = resourceProvider.openAsReader(core(shaderLocation, ".json"))) {
            json = String.join("", reader.lines().toList());
        }
        for (String[] program : new String[][] {{"vertex", ".vsh"}, {"fragment", ".fsh"}}) {
            Matcher m = Pattern.compile("\"" + program[0] + "\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
            if (!m.find()) throw new IOException(shaderLocation + " names no " + program[0] + " program");
            resourceProvider.getResourceOrThrow(core(ResourceLocation.parse(m.group(1)), program[1]));
        }
    }

    private static ResourceLocation core(ResourceLocation id, String extension) {
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "shaders/core/" + id.getPath() + extension);
    }
}
