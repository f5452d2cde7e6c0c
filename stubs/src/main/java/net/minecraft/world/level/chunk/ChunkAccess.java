// Stand-in for Minecraft's ChunkAccess.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    protected final LevelChunkSection[] sections = new LevelChunkSection[24];
    protected final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    protected final ChunkSkyLightSources skyLightSources = new ChunkSkyLightSources(this);
    private final Map<Structure, StructureStart> structureStarts = new HashMap<>();
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos) {
        chunkPos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
        for (Heightmap.Types type : Heightmap.Types.values()) heightmaps.put(type, new Heightmap(this));
    }

    public ChunkPos getPos() { return chunkPos; }
    public LevelChunkSection[] getSections() { return sections; }
    /**
     * The build range is fixed here at y -64 to 319, whereas Minecraft derives the index from the
     * chunk's height accessor.
     */
    public int getSectionIndex(int y) { return (y >> 4) + 4; }
    public Collection<Map.Entry<Heightmap.Types, Heightmap>> getHeightmaps() { return heightmaps.entrySet(); }

    public int getHeight(Heightmap.Types type, int x, int z) { return heightmaps.get(type).getFirstAvailable(x, z) - 1; }

    public ChunkSkyLightSources getSkyLightSources() { return skyLightSources; }
    public Map<Structure, StructureStart> getAllStarts() { return Collections.unmodifiableMap(structureStarts); }

    public void setStartForStructure(Structure structure, StructureStart start) {
        structureStarts.put(structure, start);
        unsaved = true;
    }

    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
    public boolean isUnsaved() { return unsaved; }
}
