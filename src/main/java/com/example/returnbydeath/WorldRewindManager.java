package com.example.returnbydeath;

import com.example.returnbydeath.compat.CreateKinetics;
import com.example.returnbydeath.compat.SimulatedRopeCleanup;
import com.example.returnbydeath.compat.TwilightConquest;
import com.example.returnbydeath.util.ClaimProtectionMixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;

public class WorldRewindManager {
    private static final Map<ResourceKey<Level>, Long2ObjectOpenHashMap<BlockState>> blockChanges = new HashMap<>();
    private static final Map<ResourceKey<Level>, Long2ObjectOpenHashMap<CompoundTag>> blockEntityChanges = new HashMap<>();
    public static boolean isRewinding = false;

    // Positions that saw a block event since the journal was last reset. At rewind, those whose
    // block wasn't restored get their client-side block entity rebuilt.
    private static final Map<ResourceKey<Level>, LongOpenHashSet> blockEvents = new HashMap<>();
    private static final int MAX_BLOCK_EVENTS = 20000;
    private static int totalBlockEvents = 0;
    private static final int MAX_BLOCK_CHANGES = 600000;

    /** Records a block event at this position, up to a cap. */
    public static void recordBlockEvent(Level level, BlockPos pos) {
        // Counts only positions new to the set, and only on the server outside a rewind. The cap
        // is shared by all dimensions.
        if (!isRewinding && level != null && !level.isClientSide() && totalBlockEvents < MAX_BLOCK_EVENTS)
            if (blockEvents.computeIfAbsent(level.dimension(), k -> new LongOpenHashSet()).add(pos.asLong()))
                totalBlockEvents++;
    }

    private static int totalBlockChanges = 0;
    private static boolean capWarned = false;
    // Cap on block entity snapshots taken from ticking block entities.
    private static final int MAX_TICKING_BLOCK_ENTITIES = 60000;
    private static int totalTickingSnapshots = 0;
    private static boolean tickingCapWarned = false;

    private static final Random LOOT_SEED_RANDOM = new Random();

    /** The flags a restored block is written with: sent to clients, no neighbour updates. */
    static final int RESTORE_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_MOVE_BY_PISTON;

    /**
     * Null means the FAST_REWIND config value is used.
     */
    static Boolean fastOverride = null;
    static boolean benchmarkRun = false;
    static String lastTiming = "";

    /** The journal maps and counters, taken out of the live state. */
    record Stash(Map<ResourceKey<Level>, Long2ObjectOpenHashMap<BlockState>> blocks,
                 Map<ResourceKey<Level>, Long2ObjectOpenHashMap<CompoundTag>> bes, int totalBlocks, int totalTicking,
                 Map<ResourceKey<Level>, LongOpenHashSet> events) { }

    /** Takes the journal out and leaves empty maps behind. */
    static Stash stashJournal() {
        // The outer maps are copied but the per-dimension maps inside them are shared. resetMaps
        // only clears the outer maps, so the stash keeps its entries. The copy must be made before
        // resetMaps runs. failedBlockEntities is not part of the stash.
        Stash st = new Stash(new HashMap<>(blockChanges), new HashMap<>(blockEntityChanges),
                totalBlockChanges, totalTickingSnapshots, new HashMap<>(blockEvents));
        resetMaps();
        return st;
    }

    /** Replaces the current journal with a stashed one. */
    static void restoreJournal(Stash st) {
        resetMaps();
        blockChanges.putAll(st.blocks());
        blockEntityChanges.putAll(st.bes());
        totalBlockChanges = st.totalBlocks();
        totalTickingSnapshots = st.totalTicking();
        blockEvents.putAll(st.events());
        // The stash has no event counter, so it is rebuilt from the set sizes.
        totalBlockEvents = st.events().values().stream().mapToInt(Set::size).sum();
    }

    /**
     * Positions whose block entity once failed to serialize. They are not retried until
     * {@link #reset()} clears this set.
     */
    private static final Map<ResourceKey<Level>, LongOpenHashSet> failedBlockEntities = new HashMap<>();
    /**
     * Only read through getOrDefault and never added to.
     */
    private static final LongOpenHashSet EMPTY_LONGS = new LongOpenHashSet();

    public static void reset() {
        failedBlockEntities.clear();
        TwilightConquest.reset();
        resetMaps();
    }

    /** Clears the journal maps and their counters. */
    private static void resetMaps() {
        blockChanges.clear();
        blockEntityChanges.clear();
        blockEvents.clear();
        totalBlockEvents = 0;
        totalBlockChanges = 0;
        capWarned = false;
        totalTickingSnapshots = 0;
        tickingCapWarned = false;
    }
    public static void recordChange(Level level, BlockPos pos, BlockState oldState) {
        if (isRewinding || level == null || level.isClientSide()) return;
        // The cap is checked before the duplicate test, so once it is reached even positions never
        // seen before are dropped. Positions already in the map keep their original state.
        if (totalBlockChanges >= MAX_BLOCK_CHANGES) {
            if (!capWarned) {
                capWarned = true;
                ReturnByDeath.LOGGER.warn("[RBD] Reached the limit of {} tracked blocks; further changes won't revert until the next checkpoint.", MAX_BLOCK_CHANGES);
            }
            return;
        }
        Long2ObjectOpenHashMap<BlockState> dimMap = blockChanges.computeIfAbsent(level.dimension(), k -> new Long2ObjectOpenHashMap<>());
        long key = pos.asLong();
        // First write wins: only the state from before the first change since the last reset is
        // kept, so a rewind returns to the checkpoint and not to some later state in between.
        if (!dimMap.containsKey(key)) {
            dimMap.put(key, oldState);
            totalBlockChanges++;
        }
    }

    public static void recordBlockEntityChange(BlockEntity be, Level level) {
        if (isRewinding || be == null || level == null || level.isClientSide()) return;
        Block block = be.getBlockState().getBlock();
        // Sculk block entities are never recorded.
        if (block == Blocks.SCULK_SHRIEKER || block == Blocks.SCULK_SENSOR || block == Blocks.CALIBRATED_SCULK_SENSOR ||
                block == Blocks.SCULK_CATALYST) return;

        Long2ObjectOpenHashMap<CompoundTag> dimMap = blockEntityChanges.computeIfAbsent(level.dimension(), k -> new Long2ObjectOpenHashMap<>());
        long key = be.getBlockPos().asLong();
        // A position that threw once is skipped from then on, so a broken block entity does not
        // log and throw on every change.
        if (!dimMap.containsKey(key) && !failedBlockEntities.getOrDefault(level.dimension(), EMPTY_LONGS).contains(key)) {
            try {
                CompoundTag tag = be.saveWithFullMetadata(level.registryAccess());
                // The seed is pinned before the tag is stored, so a later restore does not roll
                // the container's loot again.
                pinLootTableSeed(tag);
                dimMap.put(key, tag);
            } catch (Exception e) {
                failedBlockEntities.computeIfAbsent(level.dimension(), k -> new LongOpenHashSet()).add(key);
                ReturnByDeath.LOGGER.warn("[RBD] Could not serialize BlockEntity at {}: {}", be.getBlockPos(), e.getMessage());
            }
        }
    }

    public static void rewind(Level level) {
        MinecraftServer server = level.getServer();
        if (server != null) RewindAftermath.flush(server);
        // Set only after the flush, so that the setBlock and block entity loads below are not
        // journaled again by recordChange and recordBlockEntityChange.
        isRewinding = true;
        int restoredBlocks = 0, restoredBEs = 0, unchangedBEs = 0, deferred = 0;
        try {
            // ============ TIMING ============
            // Nanoseconds per phase: t[0..1]=blocks, t[1..2]=block entities,
            // t[2..3]=client sync, t[3..4]=cleanup.
            long[] t = new long[5];
            t[0] = System.nanoTime();
            // Bulk chunk restore vs classic per-block setBlock; fastOverride wins over the config.
            boolean fast = fastOverride != null ? fastOverride : ModConfig.FAST_REWIND.get();
            int fastChunks = 0;
            // Changes in chunks that aren't loaded right now are handed to RewindAftermath
            // instead of being restored here.
            if (server != null) {
                // Both key sets are joined because a dimension may have only block entity changes.
                // This runs before phase 1, and its returned count is reported as "deferred".
                Set<ResourceKey<Level>> dims = new HashSet<>(blockChanges.keySet());
                dims.addAll(blockEntityChanges.keySet());
                for (ResourceKey<Level> dim : dims) {
                    ServerLevel dimLevel = server.getLevel(dim);
                    if (dimLevel != null)
                        deferred += RewindAftermath.takeUnloaded(dimLevel, blockChanges.get(dim), blockEntityChanges.get(dim));
                }
            }

            // ============ 1. RESTORE BLOCKS ============
            for (Map.Entry<ResourceKey<Level>, Long2ObjectOpenHashMap<BlockState>> dimEntry : blockChanges.entrySet()) {
                ServerLevel dimLevel = server == null ? null : server.getLevel(dimEntry.getKey());
                if (dimLevel == null) continue;

                // The fast path continues past the classic loop, so the per-position claim check
                // and the RewindAftermath.restored and signal calls do not run for it.
                if (fast) {
                    var r = FastRewind.apply(dimLevel, dimEntry.getValue());
                    restoredBlocks += r.blocks();
                    fastChunks += r.chunks();
                    // After the bulk write, put back the other half of doors, tall plants
                    // and beds one by one.
                    for (var entry : dimEntry.getValue().long2ObjectEntrySet()) {
                        BlockState st = entry.getValue();
                        if (!st.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                                && !st.hasProperty(BlockStateProperties.BED_PART)) continue;
                        try { restoreDoubleBlockPartner(dimLevel, BlockPos.of(entry.getLongKey()), st); }
                        catch (Exception ignored) { }
                    }
                    continue;
                }

                // Classic path: one setBlock per position, with RESTORE_FLAGS.
                for (var entry : dimEntry.getValue().long2ObjectEntrySet()) {
                    BlockPos pos = BlockPos.of(entry.getLongKey());
                    try {
                        dimLevel.setBlock(pos, entry.getValue(), RESTORE_FLAGS);
                        restoreDoubleBlockPartner(dimLevel, pos, entry.getValue());
                        ClaimProtectionMixin.verifyBlockRestored(dimLevel, pos, entry.getValue());
                        RewindAftermath.restored(dimEntry.getKey(), entry.getLongKey());
                        RewindAftermath.signal(dimEntry.getKey(), entry.getLongKey());
                        restoredBlocks++;
                    } catch (Exception e) {
                        ReturnByDeath.LOGGER.warn("[RBD] Could not restore block at {}: {}", pos, e.getMessage());
                    }
                }
            }
            t[1] = System.nanoTime();

            // ============ 2. RESTORE BLOCK ENTITIES (NBT) ============
            for (Map.Entry<ResourceKey<Level>, Long2ObjectOpenHashMap<CompoundTag>> dimEntry : blockEntityChanges.entrySet()) {
                ServerLevel dimLevel = server == null ? null : server.getLevel(dimEntry.getKey());
                if (dimLevel == null) continue;
                // Entries whose block entity already matches its snapshot are dropped after the pass.
                LongArrayList unchanged = new LongArrayList();
                for (var entry : dimEntry.getValue().long2ObjectEntrySet()) {
                    switch (restoreBlockEntity(dimLevel, BlockPos.of(entry.getLongKey()), entry.getValue())) {
                        case RESTORED -> restoredBEs++;
                        case UNCHANGED -> unchanged.add(entry.getLongKey());
                        default -> {}
                    }
                }
                for (long key : unchanged) dimEntry.getValue().remove(key);
                unchangedBEs += unchanged.size();
            }
            t[2] = System.nanoTime();

            // ============ 3. NOTIFY CLIENTS OF BLOCK ENTITY RESTORATION ============
            // Rebuild the client-side block entity at every restored block that has one.
            int notified = 0;
            // This runs after phase 2, so the update packet sent by rebuildClientBlockEntity
            // carries the restored NBT and not the state from before the rewind.
            for (Map.Entry<ResourceKey<Level>, Long2ObjectOpenHashMap<BlockState>> dimEntry : blockChanges.entrySet()) {
                ServerLevel dimLevel = server == null ? null : server.getLevel(dimEntry.getKey());
                if (dimLevel == null) continue;
                for (var entry : dimEntry.getValue().long2ObjectEntrySet()) {
                    BlockState state = entry.getValue();
                    if (!state.hasBlockEntity()) continue;
                    BlockPos pos = BlockPos.of(entry.getLongKey());
                    try {
                        rebuildClientBlockEntity(dimLevel, pos, state);
                        notified++;
                    } catch (Exception e) {
                        ReturnByDeath.LOGGER.warn("[RBD] Could not rebuild the client block entity at {}: {}", pos, e.getMessage());
                    }
                }
            }

            // ============ 4. RESYNC BLOCK ENTITIES WITHOUT A BLOCK CHANGE ============
            // Block entities whose block wasn't restored above: resend their block to clients.
            for (Map.Entry<ResourceKey<Level>, Long2ObjectOpenHashMap<CompoundTag>> beDim : blockEntityChanges.entrySet()) {
                ServerLevel beLevel = server == null ? null : server.getLevel(beDim.getKey());
                if (beLevel == null) continue;
                Long2ObjectOpenHashMap<BlockState> sameDimBlocks = blockChanges.get(beDim.getKey());
                for (long key : beDim.getValue().keySet()) {
                    // Positions that are also in blockChanges were already rebuilt in phase 3.
                    if (sameDimBlocks != null && sameDimBlocks.containsKey(key)) continue;
                    BlockPos bePos = BlockPos.of(key);
                    try {
                        BlockState beState = beLevel.getBlockState(bePos);
                        // The old and new state are the same. The call only pushes the block and
                        // its block entity data to watching clients again.
                        beLevel.sendBlockUpdated(bePos, beState, beState, Block.UPDATE_ALL);
                        RewindAftermath.signal(beDim.getKey(), key);
                        notified++;
                    } catch (Exception e) {
                        ReturnByDeath.LOGGER.warn("[RBD] Could not resync block entity at {}: {}", bePos, e.getMessage());
                    }
                }
            }

            // ============ 4b. CREATE KINETIC NETWORKS ============
            // Rebuilds the kinetic networks of restored Create machines. Skipped in benchmark runs.
            int kinetic = benchmarkRun ? 0 : CreateKinetics.rebuild(server, blockChanges, blockEntityChanges);
            if (kinetic > 0) ReturnByDeath.LOGGER.info("[RBD] Create: rebuilt the kinetic networks of {} block entities.", kinetic);
            // Taken after 4b, so the "3 clients" timing covers phases 3 to 4b, and "4-5 cleanup"
            // covers 4c and 5.
            t[3] = System.nanoTime();

            // ============ 4c. BLOCK EVENT POSITIONS ============
            // Rebuild the client block entity at every block event position whose block wasn't
            // restored above; positions in unloaded chunks are skipped.
            for (Map.Entry<ResourceKey<Level>, LongOpenHashSet> evDim : blockEvents.entrySet()) {
                ServerLevel evLevel = server == null ? null : server.getLevel(evDim.getKey());
                if (evLevel == null) continue;
                Long2ObjectOpenHashMap<BlockState> doneAbove = blockChanges.get(evDim.getKey());
                for (long key : evDim.getValue()) {
                    // Positions already rebuilt in phase 3 are skipped, so clients are not sent
                    // the same rebuild twice.
                    if (doneAbove != null && doneAbove.containsKey(key)) continue;
                    BlockPos evPos = BlockPos.of(key);
                    if (!RewindAftermath.loaded(evLevel, evPos)) continue;
                    try {
                        rebuildClientBlockEntity(evLevel, evPos, evLevel.getBlockState(evPos));
                    } catch (Exception ex) {
                        ReturnByDeath.LOGGER.warn("[RBD] Could not rebuild client block entity at {}: {}", evPos, ex.getMessage());
                    }
                }
            }

            // ============ 5. CLEANUP ============
            // Create contraptions overlapping the restored area, when enabled in the config.
            int orphans = (benchmarkRun || !ModConfig.REMOVE_ORPHAN_CONTRAPTIONS.get())
                    ? 0 : removeOrphanedContraptions(server);
            // Create Nuclear explosion entities.
            int blasts = benchmarkRun ? 0 : removeByClassName(server, "net.nuclearteam.createnuclear.content.explosion.NuclearExplosionEntity");
            if (blasts > 0) ReturnByDeath.LOGGER.info("[RBD] Removed {} Create Nuclear explosions from the erased loop.", blasts);
            int conquests = benchmarkRun ? 0 : TwilightConquest.rewind(server);
            if (conquests > 0) ReturnByDeath.LOGGER.info("[RBD] Twilight Forest: {} landmarks un-conquered.", conquests);
            // Orphaned rope strands around touched positions, when enabled in the config.
            int orphanRopes = 0;
            // When the feature is off or this is a benchmark run, the loop gets an empty set and
            // does nothing.
            for (ResourceKey<Level> dim : (benchmarkRun || !ModConfig.REMOVE_ORPHAN_ROPES.get()) ? Set.<ResourceKey<Level>>of() : touchedDimensions()) {
                ServerLevel dimLevel = server == null ? null : server.getLevel(dim);
                if (dimLevel != null) orphanRopes += SimulatedRopeCleanup.removeOrphanedRopes(dimLevel, touchedPositions(dim));
            }
            if (orphanRopes > 0) ReturnByDeath.LOGGER.info("[RBD] Removed {} orphaned rope strands.", orphanRopes);
            t[4] = System.nanoTime();
            ReturnByDeath.LOGGER.info("[RBD] Rewind: {} blocks, {} BEs restored, {} wait for their chunk to load, {} client rebuilds, {} orphaned contraptions removed.",
                    restoredBlocks, restoredBEs, deferred, notified, orphans);
            lastTiming = String.format(Locale.ROOT,
                    "%s: total %s ms | 1 blocks %s | 2 BEs %s (%d reloaded, %d unchanged skipped) | 3 clients %s | 4-5 cleanup %s%s",
                    fast ? "fast/chunk" : "classic/setBlock", ms(t[4] - t[0]),
                    ms(t[1] - t[0]), ms(t[2] - t[1]), restoredBEs, unchangedBEs,
                    ms(t[3] - t[2]), ms(t[4] - t[3]),
                    (fast ? " | " + fastChunks + " chunks" : "") + " | " + deferred + " deferred to chunk load");
            ReturnByDeath.LOGGER.info("[RBD] Rewind timing ({})", lastTiming);

        } finally {
            // Benchmark runs only clear the journal maps; a real rewind does a full reset.
            if (benchmarkRun) resetMaps();
            else reset();
            RewindAftermath.seal();
            isRewinding = false;
        }
    }

    /**
     * Locale.ROOT always gives a '.' decimal point. For example, 1_234_567 ns formats as "1.2".
     */
    private static String ms(long nanos) {
        return String.format(Locale.ROOT, "%.1f", nanos / 1_000_000.0);
    }

    /**
     * Makes watching clients rebuild the block entity: the block is sent as air, then as the
     * restored state, then the block entity's update packet.
     */
    private static void rebuildClientBlockEntity(ServerLevel level, BlockPos pos, BlockState restoredState) {
        if (!restoredState.hasBlockEntity()) return;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;

        List<ServerPlayer> watching = level.getChunkSource().chunkMap.getPlayers(new ChunkPos(pos), false);
        if (watching.isEmpty()) return;

        // Air must reach the client first, so it drops its old block entity. The restored state
        // then makes it create a new one, which the data packet fills.
        ClientboundBlockUpdatePacket air = new ClientboundBlockUpdatePacket(pos, Blocks.AIR.defaultBlockState());
        ClientboundBlockUpdatePacket back = new ClientboundBlockUpdatePacket(pos, restoredState);
        // This may be null. In that case only the two block packets are sent.
        var data = be.getUpdatePacket();
        for (ServerPlayer p : watching) {
            p.connection.send(air);
            p.connection.send(back);
            if (data != null) p.connection.send(data);
        }
    }

    /** Outcome of {@link #restoreBlockEntity}. */
    enum BeResult { RESTORED, UNCHANGED, FAILED, ABSENT }

    /**
     * Puts a block entity back to its saved state. A same-type entity is reloaded in place;
     * other types and game event listeners get a fresh instance from the snapshot. With
     * SKIP_UNCHANGED_BLOCK_ENTITIES on, an entity whose save already equals the snapshot is
     * left alone.
     */
    static BeResult restoreBlockEntity(ServerLevel dimLevel, BlockPos pos, CompoundTag tag) {
        try {
            BlockEntity be = RewindAftermath.loadedBlockEntity(dimLevel, pos);
            if (be == null) return BeResult.ABSENT; // not loaded
            // Comparing against the snapshot costs one full save per entry. The sameType check
            // makes sure an entity of another type is never counted as unchanged.
            if (ModConfig.SKIP_UNCHANGED_BLOCK_ENTITIES.get()
                    && sameType(be, tag) && be.saveWithFullMetadata(dimLevel.registryAccess()).equals(tag))
                return BeResult.UNCHANGED;
            // Game event listener providers always get a fresh instance, even when the type
            // matches. Other same-type entities are loaded in place.
            if (!sameType(be, tag) || be instanceof GameEventListener.Provider) {
                dimLevel.removeBlockEntity(pos);
                // The block state currently in the world is used, which is the state already
                // restored in phase 1 when the block was journaled.
                BlockEntity fresh = BlockEntity.loadStatic(pos, be.getBlockState(), tag, dimLevel.registryAccess());
                if (fresh != null) {
                    dimLevel.setBlockEntity(fresh);
                    fresh.setChanged();
                }
            } else {
                be.loadWithComponents(tag, dimLevel.registryAccess());
                be.setChanged();
            }
            return BeResult.RESTORED;
        } catch (Exception e) {
            ReturnByDeath.LOGGER.warn("[RBD] Error restoring BE at {}: {}", pos, e.getMessage());
            return BeResult.FAILED;
        }
    }

    /** Drops the journal entries for the given block and block entity positions. */
    static void forget(ResourceKey<Level> dim, LongSet blocks,
                       LongSet blockEntities) {
        Long2ObjectOpenHashMap<BlockState> b = blockChanges.get(dim);
        // The counter goes down only for entries that existed. The block entity map has no
        // counter, and totalTickingSnapshots is not adjusted here.
        if (b != null) for (long k : blocks) if (b.remove(k) != null) totalBlockChanges--;
        Long2ObjectOpenHashMap<CompoundTag> be = blockEntityChanges.get(dim);
        if (be != null) for (long k : blockEntities) be.remove(k);
    }

    // ============ PERSISTENCE TO DISK ============

    // Single daemon thread for journal writes, so the disk I/O stays off the calling thread.
    // It only touches the already-built NBT and the file.
    private static final ExecutorService SAVE_THREAD =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "RBD journal save");
                t.setDaemon(true);
                return t;
            });

    public static void saveToDisk(MinecraftServer server) {
        // Build the NBT on the calling thread; block entity tags are copied.
        final CompoundTag root;
        try {
            root = new CompoundTag();

            ListTag blockList = new ListTag();
            for (var dimE : blockChanges.entrySet()) {
                String dim = dimE.getKey().location().toString();
                for (var e : dimE.getValue().long2ObjectEntrySet()) {
                    CompoundTag bt = new CompoundTag();
                    bt.putString("dim", dim);
                    bt.putLong("pos", e.getLongKey());
                    // State ids are numeric registry indices, so the file maps back correctly only
                    // while the same blocks are registered.
                    bt.putInt("stateId", Block.getId(e.getValue()));
                    blockList.add(bt);
                }
            }
            root.put("blocks", blockList);

            ListTag beList = new ListTag();
            for (var dimE : blockEntityChanges.entrySet()) {
                String dim = dimE.getKey().location().toString();
                for (var e : dimE.getValue().long2ObjectEntrySet()) {
                    CompoundTag bet = new CompoundTag();
                    bet.putString("dim", dim);
                    bet.putLong("pos", e.getLongKey());
                    bet.put("nbt", e.getValue().copy());
                    beList.add(bet);
                }
            }
            root.put("blockEntities", beList);

            // Chunks still waiting for their deferred restore.
            root.put("pendingChunks", RewindAftermath.save());
        } catch (Exception e) {
            ReturnByDeath.LOGGER.error("[RBD] Error building the rewind journal for disk: {}", e.getMessage());
            // If building fails nothing is written, and any existing journal file stays as it was.
            return;
        }

        final Path dir = server.getWorldPath(LevelResource.ROOT);
        final Path file = dir.resolve("rbd_rewind.dat");
        // Write on the background thread unless disabled in the config.
        if (ModConfig.ASYNC_JOURNAL_SAVE.get()) {
            // The executor has a single thread, so queued saves are written in submit order and
            // the last one queued ends up on disk.
            SAVE_THREAD.execute(() -> writeJournal(root, file));
        } else {
            writeJournal(root, file);
        }
    }

    /** Writes the snapshot compressed. Runs on SAVE_THREAD (or inline). */
    private static void writeJournal(CompoundTag root, Path file) {
        // Write to a temp file, then move it over the journal (atomically where supported),
        // so an interrupted write never truncates the existing journal.
        Path tmp = file.resolveSibling("rbd_rewind.dat.tmp");
        try {
            NbtIo.writeCompressed(root, tmp);
            try {
                // If the file system has no atomic move, this falls back to a plain replacing
                // move.
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            ReturnByDeath.LOGGER.error("[RBD] Error saving rewind to disk: {}", e.getMessage());
        }
    }

    /** Waits up to 30 seconds for queued journal saves to finish. */
    public static void flushSaves() {
        try {
            // An empty task queued behind the pending saves finishes only after they do, because
            // the executor has one thread. After 30 seconds the method logs a warning and stops
            // waiting.
            SAVE_THREAD.submit(() -> { }).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            ReturnByDeath.LOGGER.warn("[RBD] Journal save did not finish before shutdown: {}", e.getMessage());
        }
    }

    public static void loadFromDisk(MinecraftServer server) {
        try {
            // Pending chunks are cleared even when there is no file. The journal maps are reset
            // only after the file has been read.
            RewindAftermath.clear();
            Path file = server.getWorldPath(LevelResource.ROOT).resolve("rbd_rewind.dat");
            if (!Files.exists(file)) return;

            CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            reset();

            // Entries of any other type than a compound are not returned.
            ListTag blockList = root.getList("blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < blockList.size(); i++) {
                CompoundTag bt = blockList.getCompound(i);
                ResourceKey<Level> dim = parseDim(bt.getString("dim"));
                // Entries whose dimension string does not parse are dropped.
                if (dim == null) continue;
                blockChanges.computeIfAbsent(dim, k -> new Long2ObjectOpenHashMap<>()).put(bt.getLong("pos"), Block.stateById(bt.getInt("stateId")));
                totalBlockChanges++;
            }

            ListTag beList = root.getList("blockEntities", Tag.TAG_COMPOUND);
            for (int i = 0; i < beList.size(); i++) {
                CompoundTag bet = beList.getCompound(i);
                ResourceKey<Level> dim = parseDim(bet.getString("dim"));
                if (dim == null) continue;
                // Loaded block entity snapshots do not count toward totalTickingSnapshots.
                blockEntityChanges.computeIfAbsent(dim, k -> new Long2ObjectOpenHashMap<>()).put(bet.getLong("pos"), bet.getCompound("nbt"));
            }

            RewindAftermath.load(root.getList("pendingChunks", Tag.TAG_COMPOUND));
            ReturnByDeath.LOGGER.info("[RBD] Loaded {} blocks from disk ({} chunks waiting to be put back).", totalBlockChanges, RewindAftermath.pendingChunks());
        } catch (Exception e) {
            ReturnByDeath.LOGGER.error("[RBD] Error loading rewind from disk: {}", e.getMessage());
        }
    }

    private static ResourceKey<Level> parseDim(String s) {
        var loc = ResourceLocation.tryParse(s);
        return loc == null ? null : ResourceKey.create(Registries.DIMENSION, loc);
    }

    private static boolean sameType(BlockEntity be, CompoundTag tag) {
        var id = BlockEntityType.getKey(be.getType());
        // If the type has no registry key, this is false, and restoreBlockEntity then builds a
        // fresh instance.
        return id != null && id.toString().equals(tag.getString("id"));
    }

    /**
     * Removes every entity whose class has exactly this name, so the mod defining it need not
     * be on the classpath.
     */
    private static int removeByClassName(MinecraftServer server, String className) {
        if (server == null) return 0;
        List<Entity> found = new ArrayList<>();
        for (ServerLevel lvl : server.getAllLevels()) {
            for (var e : lvl.getAllEntities()) {
                // Only an exact class name matches, so subclasses are not removed.
                if (e != null && e.getClass().getName().equals(className)) found.add(e);
            }
        }
        for (var e : found) e.remove(Entity.RemovalReason.CHANGED_DIMENSION);
        return found.size();
    }

    /**
     * Gives a snapshot that still has a LootTable but no LootTableSeed a fixed random seed,
     * so a restored container keeps the same seed.
     */
    private static void pinLootTableSeed(CompoundTag beTag) {
        // getLong gives 0 for a missing key, so a missing seed and a zero seed are treated the
        // same.
        if (beTag.contains("LootTable") && beTag.getLong("LootTableSeed") == 0L) {
            long seed = LOOT_SEED_RANDOM.nextLong();
            if (seed == 0L) seed = 1L; // 0 is the "no seed yet" sentinel
            beTag.putLong("LootTableSeed", seed);
        }
    }

    /**
     * Restores the other half of a double block (doors, tall plants) or bed from the restored
     * half's state, unless the partner's chunk isn't loaded.
     */
    private static void restoreDoubleBlockPartner(Level level, BlockPos pos, BlockState state) {
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            DoubleBlockHalf half = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF);
            // A LOWER half's partner is the block above it, and an UPPER half's partner is the
            // block below.
            BlockPos partnerPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            if (level instanceof ServerLevel sl && !RewindAftermath.loaded(sl, partnerPos)) return;
            DoubleBlockHalf other = half == DoubleBlockHalf.LOWER ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER;
            BlockState partner = state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, other);
            // Block states are shared instances, so identity comparison is enough to skip a write
            // when the partner is already correct.
            if (level.getBlockState(partnerPos) != partner)
                level.setBlock(partnerPos, partner, RESTORE_FLAGS);
        } else if (state.hasProperty(BlockStateProperties.BED_PART)) {
            // From the foot this points to the head, and from the head it points to the foot.
            Direction dir = BedBlock.getConnectedDirection(state);
            BlockPos partnerPos = pos.relative(dir);
            if (level instanceof ServerLevel sl && !RewindAftermath.loaded(sl, partnerPos)) return;
            BedPart other = state.getValue(BlockStateProperties.BED_PART) == BedPart.HEAD
                    ? BedPart.FOOT : BedPart.HEAD;
            BlockState partner = state.setValue(BlockStateProperties.BED_PART, other);
            if (level.getBlockState(partnerPos) != partner)
                level.setBlock(partnerPos, partner, RESTORE_FLAGS);
        }
    }

    /**
     * Snapshots a ticking block entity through recordBlockEntityChange, under its own cap.
     * Positions that already have a snapshot are skipped.
     */
    public static void recordTickingBlockEntity(BlockEntity be, Level level) {
        if (isRewinding || be == null || level == null || level.isClientSide()) return;
        Long2ObjectOpenHashMap<CompoundTag> dimMap = blockEntityChanges.get(level.dimension());
        // Positions that already have a snapshot return before the cap check, so they never
        // trigger the cap warning.
        if (dimMap != null && dimMap.containsKey(be.getBlockPos().asLong())) return;
        if (totalTickingSnapshots >= MAX_TICKING_BLOCK_ENTITIES) {
            if (!tickingCapWarned) {
                tickingCapWarned = true;
                ReturnByDeath.LOGGER.warn("[RBD] Reached the limit of {} tracked machines; further machine state won't revert until the next checkpoint.", MAX_TICKING_BLOCK_ENTITIES);
            }
            return;
        }
        // The size is compared before and after because recordBlockEntityChange returns nothing
        // and may skip the entity (sculk, an earlier failure). Only a real addition counts toward
        // the cap.
        int before = countRecorded(level);
        recordBlockEntityChange(be, level);
        if (countRecorded(level) > before) totalTickingSnapshots++;
    }

    private static int countRecorded(Level level) {
        Long2ObjectOpenHashMap<CompoundTag> dimMap = blockEntityChanges.get(level.dimension());
        return dimMap == null ? 0 : dimMap.size();
    }

    // Above this bounding-box volume, only the contraption's own block position is checked.
    private static final int MAX_CONTRAPTION_SCAN = 200_000;

    /**
     * Removes Create contraption entities that overlap a restored block. Candidates are searched
     * in the restored blocks' bounding box grown by one block, and matched by class name so the
     * mod doesn't depend on the Create jar at compile time.
     */
    private static int removeOrphanedContraptions(MinecraftServer server) {
        if (server == null) return 0;
        int removed = 0;
        for (var dimEntry : blockChanges.entrySet()) {
            ServerLevel dimLevel = server.getLevel(dimEntry.getKey());
            Long2ObjectOpenHashMap<BlockState> restored = dimEntry.getValue();
            if (dimLevel == null || restored.isEmpty()) continue;

            // Bounding box of the restored blocks, grown by 1.
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
            for (long key : restored.keySet()) {
                BlockPos p = BlockPos.of(key);
                minX = Math.min(minX, p.getX()); maxX = Math.max(maxX, p.getX());
                minY = Math.min(minY, p.getY()); maxY = Math.max(maxY, p.getY());
                minZ = Math.min(minZ, p.getZ()); maxZ = Math.max(maxZ, p.getZ());
            }
            // AABB maxima are block corners, so +2 covers the block at max plus one block of
            // margin. For example, blocks at x 10..12 give a search range of 9 to 14.
            AABB searchBox = new AABB(minX - 1, minY - 1, minZ - 1, maxX + 2, maxY + 2, maxZ + 2);

            for (Entity e : dimLevel.getEntities((Entity) null, searchBox, WorldRewindManager::isContraption)) {
                if (!overlapsRestored(e, restored)) continue;
                e.remove(Entity.RemovalReason.CHANGED_DIMENSION);
                removed++;
            }
        }
        return removed;
    }

    /** Create's contraptions extend AbstractContraptionEntity; checked by name to avoid the compile dependency. */
    private static boolean isContraption(Entity e) {
        // The loop walks the superclasses, so any subclass of the named class matches.
        for (Class<?> c = e.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().equals("com.simibubi.create.content.contraptions.AbstractContraptionEntity")) return true;
        }
        return false;
    }

    /** True when the contraption occupies at least one cell in the restored blocks map. */
    private static boolean overlapsRestored(Entity e, Long2ObjectOpenHashMap<BlockState> restored) {
        AABB box = e.getBoundingBox();
        // Long math avoids int overflow. For example, a box from 0.5 to 2.5 on each axis covers
        // cells 0..2, giving 3×3×3 = 27.
        long volume = (long) (Math.floor(box.maxX) - Math.floor(box.minX) + 1)
                * (long) (Math.floor(box.maxY) - Math.floor(box.minY) + 1)
                * (long) (Math.floor(box.maxZ) - Math.floor(box.minZ) + 1);
        // Above the cap, only the entity's own block position is tested, and the box is not
        // scanned.
        if (volume > MAX_CONTRAPTION_SCAN) return restored.containsKey(e.blockPosition().asLong());
        for (BlockPos p : BlockPos.betweenClosed(
                Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ),
                Mth.floor(box.maxX), Mth.floor(box.maxY), Mth.floor(box.maxZ))) {
            if (restored.containsKey(p.asLong())) return true;
        }
        return false;
    }

    /** Dimensions with a recorded block or block entity change. */
    private static Set<ResourceKey<Level>> touchedDimensions() {
        Set<ResourceKey<Level>> dims = new HashSet<>(blockChanges.keySet());
        dims.addAll(blockEntityChanges.keySet());
        return dims;
    }

    /**
     * The union of block and block entity positions in this dimension. It is empty if neither has
     * entries.
     */
    private static LongOpenHashSet touchedPositions(ResourceKey<Level> dim) {
        LongOpenHashSet all = new LongOpenHashSet();
        Long2ObjectOpenHashMap<BlockState> blocks = blockChanges.get(dim);
        if (blocks != null) all.addAll(blocks.keySet());
        Long2ObjectOpenHashMap<CompoundTag> bes = blockEntityChanges.get(dim);
        if (bes != null) all.addAll(bes.keySet());
        return all;
    }
}
