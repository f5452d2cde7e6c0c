// Stand-in for Minecraft's DimensionType.
package net.minecraft.world.level.dimension;

import java.nio.file.Path;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class DimensionType {
    public static Path getStorageFolder(ResourceKey<Level> dimension, Path worldRoot) {
        // Every other dimension also maps to DIM-1 here; Minecraft uses a dimensions folder per
        // namespace and path.
        return dimension == Level.OVERWORLD ? worldRoot : worldRoot.resolve(dimension == Level.END ? "DIM1" : "DIM-1");
    }
}
