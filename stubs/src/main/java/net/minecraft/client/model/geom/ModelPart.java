// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: a posed part with cubes and child parts.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    public void copyFrom(ModelPart other) {
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        render(poseStack, buffer, packedLight, packedOverlay, -1);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (Cube cube : cubes) cube.compile(poseStack.last(), buffer, packedLight, packedOverlay, color);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public void translateAndRotate(PoseStack poseStack) {
        // Offsets are in model pixels, 16 to a block.
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0f || yRot != 0f || zRot != 0f) {
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }

    /** One box of a part, in model pixels, with the texture corner its faces start from. */
    public static final class Cube {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;
        private final float u;
        private final float v;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float u, float v) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
            this.u = u;
            this.v = v;
        }

        /** Emits the six faces as quads, four vertices each. */
        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
            float[] xs = {minX / 16f, maxX / 16f};
            float[] ys = {minY / 16f, maxY / 16f};
            float[] zs = {minZ / 16f, maxZ / 16f};
            // Per face: the fixed axis, its side, and the normal.
            for (int axis = 0; axis < 3; axis++) {
                for (int side = 0; side < 2; side++) {
                    Vector3f normal = new Vector3f(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0)
                            .mul(side == 0 ? -1f : 1f);
                    pose.normal().transform(normal);
                    for (int corner = 0; corner < 4; corner++) {
                        int a = corner == 1 || corner == 2 ? 1 : 0;
                        int b = corner >= 2 ? 1 : 0;
                        float px = axis == 0 ? xs[side] : xs[a];
                        float py = axis == 1 ? ys[side] : axis == 0 ? ys[a] : ys[b];
                        float pz = axis == 2 ? zs[side] : zs[b];
                        Vector3f p = pose.pose().transformPosition(px, py, pz, new Vector3f());
                        buffer.addVertex(p.x, p.y, p.z, color, u, v, packedOverlay, packedLight,
                                normal.x, normal.y, normal.z);
                    }
                }
            }
        }
    }
}
