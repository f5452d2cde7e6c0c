// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: render state, kept, not sent to a GPU.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static ShaderInstance shader;

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
}
