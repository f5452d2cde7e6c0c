// Stand-in for Minecraft's net.minecraft.client.model.Model: draws itself into a vertex buffer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import java.util.function.Function;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class Model {
    /**
     * Ignores the render type function, which Minecraft keeps.
     */
    public Model(Function<ResourceLocation, RenderType> renderType) {
    }

    public abstract void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
            int color);
}
