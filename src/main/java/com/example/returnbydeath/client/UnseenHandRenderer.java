/*
 * Draws an Unseen Hand entity by turning its model to face from the entity's position toward its
 * anchor. It renders the model twice under one pushed pose: once at full brightness, and once
 * through the occluded-glow pass so a rim light shows through walls. Non-root copies are skipped
 * unless the local player is their target.
 */
package com.example.returnbydeath.client;

import com.example.returnbydeath.UnseenHandEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Points the Unseen Hand's body along the segment toward its anchor. Root instances are
 * always drawn; segment copies are drawn only for the player they target.
 */
public class UnseenHandRenderer extends EntityRenderer<UnseenHandEntity> {

    private static final ResourceLocation TEX =
            ResourceLocation.tryParse("returnbydeath:textures/entity/unseen_hand.png");

    private final UnseenHandModel model;

    public UnseenHandRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        model = new UnseenHandModel(ctx.bakeLayer(UnseenHandModel.LAYER));
        // A zero radius turns off the round ground shadow under the entity.
        this.shadowRadius = 0f;
    }

    @Override
    public ResourceLocation getTextureLocation(UnseenHandEntity entity) {
        return TEX;
    }

    @Override
    public void render(UnseenHandEntity entity, float entityYaw, float partialTick,
            PoseStack pose, MultiBufferSource buffer, int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        // Segment copies are only drawn for the player they target.
        if (!entity.isRoot() && entity.getTarget() != mc.player) return;
        Vec3 dir = entity.anchor().subtract(entity.getX(), entity.getY(), entity.getZ());
        // When the anchor is within 0.001 blocks of the entity, there is no usable direction to
        // normalise, so nothing is drawn.
        if (dir.lengthSqr() < 1.0e-6) return;
        dir = dir.normalize();
        // Turn the model toward the anchor.
        float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, -dir.z));
        // Because dir is a unit vector, asin of its y component stays within -90..90 degrees.
        float pitch = (float) Math.toDegrees(Math.asin(dir.y));

        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
        // This mirrors the X and Y axes, matching how entity model parts are laid out upside down
        // in model space.
        pose.scale(-1f, -1f, 1f);
        model.setup(entity, partialTick);
        model.renderToBuffer(pose, buffer.getBuffer(RenderType.entityCutoutNoCull(TEX, false)),
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        // Rim-light through walls.
        VertexConsumer rim = OccludedGlow.begin(buffer, TEX, WitchClient.RIM);
        // OccludedGlow.end() is called only after begin returned a consumer, so the two calls stay
        // paired.
        if (rim != null) {
            model.renderToBuffer(pose, rim, LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            OccludedGlow.end();
        }
        // The pose is popped before super.render, so anything the base renderer draws is not
        // rotated along with the model.
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffer, packedLight);
    }
}
