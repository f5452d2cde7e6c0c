// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap chunkMap;
    private final ServerLevel level;
    private final Path folder;
    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();
    private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level, Path folder) {
        this.level = level;
        this.folder = folder;
        chunkMap = new ChunkMap(level);
    }

    public LevelChunk getChunk(int x, int z, boolean load) {
        LevelChunk chunk = loaded.get(ChunkPos.asLong(x, z));
        if (chunk != null || !load) return chunk;
        // Each chunk is read from its own file, not from Minecraft's region files.
        CompoundTag saved = DimensionDataStorage.read(file(x, z));
        if (saved == null) {
            chunk = new LevelChunk(level, new ChunkPos(x, z));
            // A chunk with no saved file gets four layers of stone in section 7 instead of
            // generated terrain.
            for (int i = 0; i < 1024; i++) chunk.getSections()[7].setBlockState(i & 15, 12 + (i >> 8), i >> 4 & 15, Blocks.STONE.defaultBlockState(), false);
            chunk.setUnsaved(true);
        } else {
            chunk = LevelChunk.load(level, new ChunkPos(x, z), saved);
        }
        loaded.put(ChunkPos.asLong(x, z), chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, saved == null));
        return chunk;
    }

    public List<LevelChunk> getLoadedChunks() { return new ArrayList<>(loaded.values()); }
    public ThreadedLevelLightEngine getLightEngine() { return lightEngine; }

    public void blockChanged(BlockPos pos) {
        LevelChunk chunk = getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return;
        Packet<?> update = new ClientboundBlockUpdatePacket(pos, chunk.getBlockState(pos));
        BlockEntity be = chunk.getBlockEntity(pos);
        Packet<?> data = be == null ? null : be.getUpdatePacket();
        for (ServerPlayer player : chunkMap.getPlayers(chunk.getPos(), false)) {
            player.connection.send(update);
            if (data != null) player.connection.send(data);
        }
    }

    /**
     * hasTimeLeft is ignored here.
     */
    public void tick(BooleanSupplier hasTimeLeft, boolean tickChunks) {
        lightEngine.runLightUpdates();
        if (tickChunks) getLoadedChunks().forEach(LevelChunk::tickBlockEntities);
    }

    public void saveAll() { loaded.values().forEach(this::save); }

    public void unloadChunk(int x, int z) {
        LevelChunk chunk = loaded.remove(ChunkPos.asLong(x, z));
        if (chunk != null) save(chunk);
    }

    private void save(LevelChunk chunk) {
        if (chunk.isUnsaved()) DimensionDataStorage.write(chunk.save(), file(chunk.getPos().x, chunk.getPos().z));
        chunk.setUnsaved(false);
    }

    private Path file(int x, int z) { return folder.resolve(x + "." + z + ".dat"); }
}
