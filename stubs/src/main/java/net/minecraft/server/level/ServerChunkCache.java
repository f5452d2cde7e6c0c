// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: a server level's loaded chunks, their generation and storage.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerChunkCache extends ChunkSource {
    private static final Pattern CHUNK_FILE = Pattern.compile("(-?\\d+)\\.(-?\\d+)\\.dat");

    public final ChunkMap chunkMap;
    private final ServerLevel level;
    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();
    private final Long2ObjectLinkedOpenHashMap<LevelChunk> loaded = new Long2ObjectLinkedOpenHashMap<>();
    /** Saved NBT of chunks, by chunk key: what a chunk loads from when it is not loaded. */
    private final Long2ObjectOpenHashMap<CompoundTag> store = new Long2ObjectOpenHashMap<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        this.chunkMap = new ChunkMap(level);
    }

    @Override
    public LevelChunk getChunkNow(int x, int z) {
        return loaded.get(ChunkPos.asLong(x, z));
    }

    public LevelChunk getChunk(int x, int z) {
        return getChunk(x, z, true);
    }

    /** The loaded chunk, else (with {@code load}) the saved one or a freshly generated one, announced by ChunkEvent.Load. */
    @Override
    public LevelChunk getChunk(int x, int z, boolean load) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = loaded.get(key);
        if (chunk != null || !load) return chunk;
        CompoundTag saved = store.get(key);
        boolean fresh = saved == null;
        chunk = fresh ? generate(new ChunkPos(x, z)) : LevelChunk.load(level, saved);
        loaded.put(key, chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, fresh));
        return chunk;
    }

    /** A flat chunk: stone at y 60..63, air elsewhere. */
    private LevelChunk generate(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos);
        BlockState stone = Blocks.STONE.defaultBlockState();
        for (int y = 60; y <= 63; y++) {
            LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(y));
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) section.setBlockState(x, y & 15, z, stone, false);
            }
        }
        Heightmap.primeHeightmaps(chunk, EnumSet.allOf(Heightmap.Types.class));
        chunk.getSkyLightSources().fillFrom(chunk);
        chunk.setUnsaved(true);
        return chunk;
    }

    public int getLoadedChunksCount() {
        return loaded.size();
    }

    public List<LevelChunk> getLoadedChunks() {
        return new ArrayList<>(loaded.values());
    }

    public ThreadedLevelLightEngine getLightEngine() {
        return lightEngine;
    }

    /** Sends the block now at {@code pos} (and its block entity's data) to the players watching its chunk. */
    public void blockChanged(BlockPos pos) {
        LevelChunk chunk = getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return;
        List<ServerPlayer> players = chunkMap.getPlayers(chunk.getPos(), false);
        if (players.isEmpty()) return;
        BlockState state = chunk.getBlockState(pos);
        ClientboundBlockUpdatePacket update = new ClientboundBlockUpdatePacket(pos, state);
        BlockEntity be = state.hasBlockEntity() ? chunk.getBlockEntity(pos) : null;
        Packet<?> data = be == null ? null : be.getUpdatePacket();
        for (ServerPlayer player : players) {
            player.connection.send(update);
            if (data != null) player.connection.send(data);
        }
    }

    /** Runs queued light work and, with {@code tickChunks}, the block entity tickers of loaded chunks. */
    public void tick(BooleanSupplier hasTimeLeft, boolean tickChunks) {
        lightEngine.runLightUpdates();
        if (!tickChunks) return;
        for (LevelChunk chunk : getLoadedChunks()) chunk.tickBlockEntities();
    }

    /** Stand-in: stores the loaded chunks and writes every stored chunk to {@code <dimensionFolder>/chunks/<x>.<z>.dat}. */
    public void saveAll(Path dimensionFolder) {
        for (LevelChunk chunk : loaded.values()) {
            store.put(chunk.getPos().toLong(), chunk.save());
            chunk.setUnsaved(false);
        }
        Path dir = dimensionFolder.resolve("chunks");
        try {
            Files.createDirectories(dir);
            for (var e : store.long2ObjectEntrySet()) {
                long key = e.getLongKey();
                NbtIo.writeCompressed(e.getValue(), dir.resolve(ChunkPos.getX(key) + "." + ChunkPos.getZ(key) + ".dat"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stand-in: reads the chunks saved by {@link #saveAll} into the store. */
    public void loadStore(Path dimensionFolder) {
        Path dir = dimensionFolder.resolve("chunks");
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Matcher m = CHUNK_FILE.matcher(file.getFileName().toString());
                if (!m.matches()) continue;
                long key = ChunkPos.asLong(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
                store.put(key, NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
