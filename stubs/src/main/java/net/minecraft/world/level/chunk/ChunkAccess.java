// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess: a chunk's sections, heightmaps and sky light sources.
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;

public abstract class ChunkAccess implements BlockGetter {
    /** Every dimension spans y -64..319: 24 sections. */
    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;

    protected final ChunkPos chunkPos;
    protected final LevelChunkSection[] sections = new LevelChunkSection[HEIGHT >> 4];
    protected final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    protected final ChunkSkyLightSources skyLightSources;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos) {
        this.chunkPos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
        for (Heightmap.Types type : Heightmap.Types.values()) getOrCreateHeightmapUnprimed(type);
        this.skyLightSources = new ChunkSkyLightSources(this);
    }

    /** The level this chunk belongs to. */
    public abstract LevelAccessor getLevel();

    public ChunkPos getPos() {
        return chunkPos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public int getMinBuildHeight() {
        return MIN_Y;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public int getMinSection() {
        return MIN_Y >> 4;
    }

    public int getSectionIndex(int y) {
        return (y >> 4) - getMinSection();
    }

    public Collection<Map.Entry<Heightmap.Types, Heightmap>> getHeightmaps() {
        return Collections.unmodifiableSet(heightmaps.entrySet());
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
    }

    /** The y of the highest block matching {@code type} in the column (chunk-local or world x/z). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15) - 1;
    }

    public ChunkSkyLightSources getSkyLightSources() {
        return skyLightSources;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

}
