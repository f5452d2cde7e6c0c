// Stand-in for NeoForge's ChunkEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    protected ChunkEvent(ChunkAccess chunk) { super(((LevelChunk) chunk).getLevel()); this.chunk = chunk; }

    public ChunkAccess getChunk() { return chunk; }

    public static class Load extends ChunkEvent {
        /**
         * newChunk is dropped, unlike NeoForge, whose Load keeps it for isNewChunk.
         */
        public Load(ChunkAccess chunk, boolean newChunk) { super(chunk); }
    }
}
