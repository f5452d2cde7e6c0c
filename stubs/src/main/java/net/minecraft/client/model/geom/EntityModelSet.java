// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: the known model layers.
package net.minecraft.client.model.geom;

import java.util.*;
import net.minecraft.client.model.geom.builders.*;

/**
 * Holds only the player layer, built without texture offsets; Minecraft's set has every layer.
 */
public class EntityModelSet {
    public static final Map<ModelLayerLocation, LayerDefinition> LAYERS = new HashMap<>();

    static {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", box(-4, -8, -4, 8, 8, 8), PartPose.ZERO);
        root.addOrReplaceChild("hat", box(-4.5f, -8.5f, -4.5f, 9, 9, 9), PartPose.ZERO);
        root.addOrReplaceChild("body", box(-4, 0, -2, 8, 12, 4), PartPose.ZERO);
        root.addOrReplaceChild("right_arm", box(-3, -2, -2, 4, 12, 4), PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_arm", box(-1, -2, -2, 4, 12, 4), PartPose.offset(5, 2, 0));
        root.addOrReplaceChild("right_leg", box(-2, 0, -2, 4, 12, 4), PartPose.offset(-1.9f, 12, 0));
        root.addOrReplaceChild("left_leg", box(-2, 0, -2, 4, 12, 4), PartPose.offset(1.9f, 12, 0));
        LAYERS.put(ModelLayers.PLAYER, LayerDefinition.create(mesh, 64, 64));
    }

    private static CubeListBuilder box(float x, float y, float z, float w, float h, float d) {
        return CubeListBuilder.create().addBox(x, y, z, w, h, d);
    }
}
