// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: render state, kept, not sent to a GPU.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final ResourceLocation[] textures = new ResourceLocation[12];

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static ShaderInstance getShader() { return shader; }
    /**
     * Only the location is stored here; Minecraft's RenderSystem looks the texture up and keeps
     * its id.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) { textures[unit] = texture; }
}
