// Stand-in for Minecraft's ChunkSkyLightSources.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkSkyLightSources {
    private final Heightmap sources;

    /**
     * Minecraft tracks the lowest sky-light source per column, not a heightmap.
     */
    public ChunkSkyLightSources(ChunkAccess chunk) { sources = new Heightmap(chunk); }

    public boolean update(BlockGetter chunk, int x, int y, int z) { return sources.update(x, y, z, chunk.getBlockState(new BlockPos(x, y, z))); }
}
