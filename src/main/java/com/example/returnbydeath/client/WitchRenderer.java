package com.example.returnbydeath.client;

import com.example.returnbydeath.witch.WitchOfEnvyEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Draws the witch as a standing humanoid, only for a player who sees her. */
public class WitchRenderer extends EntityRenderer<WitchOfEnvyEntity> {

    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("returnbydeath", "textures/entity/witch_of_envy.png");

    // Only drawn with renderToBuffer, never animated, so the entity type parameter is unused.
    private final HumanoidModel<LivingEntity> model;

    public WitchRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        model = new HumanoidModel<>(ctx.bakeLayer(ModelLayers.PLAYER));
        this.shadowRadius = 0f;
    }

    @Override
    public ResourceLocation getTextureLocation(WitchOfEnvyEntity entity) {
        return TEX;
    }

    @Override
    public void render(WitchOfEnvyEntity entity, float entityYaw, float partialTick,
            PoseStack pose, MultiBufferSource buffer, int packedLight) {
        if (!WitchClient.sees(entity)) return;
        pose.pushPose();
        // Model space is upside down with its origin 1.5 blocks up, as for every humanoid.
        pose.mulPose(Axis.YP.rotationDegrees(180f - entityYaw));
        pose.scale(-1f, -1f, 1f);
        pose.translate(0f, -1.501f, 0f);
        model.renderToBuffer(pose, buffer.getBuffer(RenderType.entityCutoutNoCull(TEX, false)),
                packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffer, packedLight);
    }
}
