// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of position transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import org.joml.*;

public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.add(new Pose(new Matrix4f()));
    }

    public void pushPose() { stack.add(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { stack.removeLast(); }
    public Pose last() { return stack.getLast(); }
    public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }
    public void mulPose(Quaternionf rotation) { last().pose.rotate(rotation); }

    /**
     * Unlike Minecraft's Pose, no normal matrix is kept; only positions are transformed.
     */
    public record Pose(Matrix4f pose) {
    }
}
