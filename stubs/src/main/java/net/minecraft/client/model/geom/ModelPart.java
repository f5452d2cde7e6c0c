// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: a posed part with cubes and children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import org.joml.*;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        return children.get(name);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        poseStack.pushPose();
        // Offsets are in model pixels, 16 to a block.
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        for (Cube cube : cubes) cube.compile(poseStack.last(), buffer, packedLight, packedOverlay, color);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        /** Gives the corners of its six faces; bit 1 of a corner picks max x, 2 max y, 4 max z. */
        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
            for (int c : new int[] {0, 1, 3, 2, 4, 6, 7, 5, 0, 4, 5, 1, 2, 3, 7, 6, 0, 2, 6, 4, 1, 5, 7, 3}) {
                Vector3f p = pose.pose().transformPosition(new Vector3f((c & 1) == 0 ? minX : maxX,
                        (c & 2) == 0 ? minY : maxY, (c & 4) == 0 ? minZ : maxZ).div(16f));
                buffer.addVertex(p.x, p.y, p.z);
            }
        }
    }
}
