// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: here only where a dimension keeps its files.
package net.minecraft.world.level.dimension;

import java.nio.file.Path;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class DimensionType {
    private DimensionType() {
    }

    public static Path getStorageFolder(ResourceKey<Level> dimension, Path worldRoot) {
        if (dimension == Level.OVERWORLD) return worldRoot;
        if (dimension == Level.END) return worldRoot.resolve("DIM1");
        if (dimension == Level.NETHER) return worldRoot.resolve("DIM-1");
        return worldRoot.resolve("dimensions").resolve(dimension.location().getNamespace())
                .resolve(dimension.location().getPath());
    }
}
