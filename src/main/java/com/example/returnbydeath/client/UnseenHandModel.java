/*
 * Builds and poses the model of the reaching hand: a palm box with four fingers along its front
 * edge and a thumb on its side. createBodyLayer defines the mesh, and the constructor looks up the
 * five digit parts under the palm by the names in FINGERS. setup must be called each frame before
 * renderToBuffer, because it sets the finger bend from the entity's age.
 */
package com.example.returnbydeath.client;

import com.example.returnbydeath.UnseenHandEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** The Unseen Hand: a palm, four fingers and a thumb of plain boxes, grasping as it reaches. */
public class UnseenHandModel extends Model {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("returnbydeath", "unseen_hand"), "main");

    /**
     * Four fingers first, then the thumb. createBodyLayer builds indexes 0 to 3 in a loop and adds
     * the thumb separately, so the order matters.
     */
    private static final String[] FINGERS = {"finger0", "finger1", "finger2", "finger3", "thumb"};

    private final ModelPart root;
    private final ModelPart[] fingers = new ModelPart[FINGERS.length];

    public UnseenHandModel(ModelPart root) {
        // Cutout without back-face culling, so the thin digit boxes show from every side.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        ModelPart palm = root.getChild("palm");
        for (int i = 0; i < FINGERS.length; i++) fingers[i] = palm.getChild(FINGERS[i]);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition palm = mesh.getRoot().addOrReplaceChild("palm",
                CubeListBuilder.create().texOffs(0, 0).addBox(-3f, -1f, -3f, 6f, 2f, 6f), PartPose.ZERO);
        for (int i = 0; i < 4; i++) {
            // Fingers sit at x = -2.25, -0.75, 0.75 and 2.25 on the palm's front edge (z = 3) and
            // reach 5 units further out.
            palm.addOrReplaceChild(FINGERS[i], CubeListBuilder.create().texOffs(0, 8).addBox(-0.6f, -0.6f, 0f, 1.2f, 1.2f, 5f),
                    PartPose.offset(-2.25f + i * 1.5f, 0f, 3f));
        }
        // The shorter thumb sits at the palm's left side (x = -3), turned -0.9 radians about the
        // vertical axis.
        palm.addOrReplaceChild("thumb", CubeListBuilder.create().texOffs(0, 8).addBox(-0.6f, -0.6f, 0f, 1.2f, 1.2f, 3.5f),
                PartPose.offsetAndRotation(-3f, 0f, 0f, 0f, -0.9f, 0f));
        // The texture is read as a 64 by 64 sheet; the palm uses offset (0,0) and every digit uses
        // (0,8).
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** Curls the fingers in a slow, uneven grasp. */
    public void setup(UnseenHandEntity entity, float partialTick) {
        // partialTick makes the angle change smoothly between ticks.
        float age = entity.tickCount + partialTick;
        for (int i = 0; i < fingers.length; i++) {
            // Each bend swings between 0.25 and 0.95 radians over about 25 ticks. The 0.7 phase
            // step per digit keeps the digits from curling in unison.
            fingers[i].xRot = 0.6f + 0.35f * Mth.sin(age * 0.25f + i * 0.7f);
        }
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        root.render(pose, buffer, light, overlay, color);
    }
}
