// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: read access to a level (blocks, biomes, loaded chunks).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    boolean hasChunk(int chunkX, int chunkZ);

    Holder<Biome> getBiome(BlockPos pos);

    boolean isClientSide();

    RegistryAccess registryAccess();
}
