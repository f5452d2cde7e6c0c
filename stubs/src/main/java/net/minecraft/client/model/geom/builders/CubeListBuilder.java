// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder: a part's cubes.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    final List<ModelPart.Cube> cubes = new ArrayList<>();

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    /**
     * Ignores the offsets; Minecraft uses them for later boxes' texture coordinates.
     */
    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY,
            float dimensionZ) {
        cubes.add(new ModelPart.Cube(originX, originY, originZ, originX + dimensionX, originY + dimensionY,
                originZ + dimensionZ));
        return this;
    }
}
