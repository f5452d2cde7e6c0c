// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance: a core shader, checked but never compiled.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation shaderLocation, VertexFormat vertexFormat)
            throws IOException {
        this.name = shaderLocation.toString();
        ResourceLocation json = ResourceLocation.fromNamespaceAndPath(shaderLocation.getNamespace(),
                "shaders/core/" + shaderLocation.getPath() + ".json");
        String text;
        try (Reader reader = resourceProvider.openAsReader(json)) {
            StringWriter out = new StringWriter();
            reader.transferTo(out);
            text = out.toString();
        }
        requireProgram(resourceProvider, json, text, "vertex", ".vsh");
        requireProgram(resourceProvider, json, text, "fragment", ".fsh");
    }

    /** The program a json names must exist beside it, as shaders/core/<program><extension>. */
    private static void requireProgram(ResourceProvider provider, ResourceLocation json, String text, String key,
            String extension) throws IOException {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IOException("Shader " + json + " names no " + key + " program");
        ResourceLocation program = ResourceLocation.parse(m.group(1));
        provider.getResourceOrThrow(ResourceLocation.fromNamespaceAndPath(program.getNamespace(),
                "shaders/core/" + program.getPath() + extension));
    }

    public String getName() {
        return name;
    }
}
