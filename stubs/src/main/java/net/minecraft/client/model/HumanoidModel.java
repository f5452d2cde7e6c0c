// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel: head, body, arms and legs.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends Model {
    private final ModelPart root;

    public HumanoidModel(ModelPart root) {
        super(RenderType::entityCutoutNoCull);
        this.root = root;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
            int color) {
        // Draws the whole root; Minecraft draws its head and body parts.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
