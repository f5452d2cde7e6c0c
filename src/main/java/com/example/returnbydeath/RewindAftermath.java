package com.example.returnbydeath;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Makes a rewound region <em>live</em> again without doing the work all at
 * once.
 *
 * <p>Restored positions are collected per dimension and, on
 * {@link ServerTickEvent.Pre}, worked off within a fixed time budget: light
 * checks, neighbour updates, output-signal updates and fluid ticks, in that
 * order. Blocks bound for chunks that are not loaded are parked and written
 * when the chunk loads.
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class RewindAftermath {
    /** Positions collected for one dimension until the next seal. */
    private record Work(ResourceKey<Level> dim,
                        LongArrayList restored, LongArrayList signal,
                        LongArrayList light) {
        Work(ResourceKey<Level> dim) {
            this(dim, new LongArrayList(), new LongArrayList(), new LongArrayList());
        }
    }

    /**
     * One sealed Work plus its progress. The cursors only move forward, so a step cut off by the
     * deadline resumes next tick where it stopped.
     */
    private final static class Job {
        final Work work;
        int neighbourCursor;
        int fluidCursor;
        int signalCursor;
        int lightCursor;
        /**
         * Positions already given a fluid tick in this job. Adjacent restored blocks share
         * neighbours, and each position is rescheduled at most once.
         */
        final LongOpenHashSet fluidSeen = new LongOpenHashSet();

        Job(Work w) { this.work = w; }

        /**
         * The restored list is counted once, although both the neighbour and the fluid pass walk
         * it.
         */
        int size() { return work.restored().size() + work.signal().size() + work.light().size(); }

        /** For the log line: how long the whole rewind took to finish, and how
         *  much of it was actual work rather than waiting for the next tick. */
        final long born = System.nanoTime();
        long workNs;

        /**
         * Both neighbourCursor and fluidCursor are measured against restored.
         */
        boolean done() {
            return lightCursor >= work.light().size()
                    && neighbourCursor >= work.restored().size()
                    && fluidCursor >= work.restored().size()
                    && signalCursor >= work.signal().size();
        }
    }

    private RewindAftermath() { }

    /** Filled while rewinds restore, drained by {@link #run}. */
    private final static ArrayDeque<Job> QUEUE = new ArrayDeque<>();

    /** The open collectors, one per dimension, found on demand. */
    private final static Map<ResourceKey<Level>, Work> OPEN = new HashMap<>();

    /** The collector for {@code dim}, opened for this rewind if it is the
     *  first block we have seen from it. */
    private static Work work(ResourceKey<Level> dim) {
        // The job is queued as soon as a dimension's first position arrives, while its lists are
        // still filling. It is only stepped after seal(), because onTick and flush both seal
        // before run.
        return OPEN.computeIfAbsent(dim, d -> {
            Work w = new Work(d);
            QUEUE.add(new Job(w));
            return w;
        });
    }

    /** Collect one restored block. */
    public static void restored(ResourceKey<Level> dim, long pos) {
        // Duplicates are kept. The neighbour pass repeats them, while the fluid pass skips them
        // through fluidSeen.
        work(dim).restored().add(pos);
    }

    public static void light(ResourceKey<Level> dim, long pos) {
        work(dim).light().add(pos);
    }

    public static void signal(ResourceKey<Level> dim, long pos) {
        work(dim).signal().add(pos);
    }

    /** The collected positions are complete; anything added afterwards opens
     *  a new collector. */
    public static void seal() {
        // Only the collectors are forgotten. Their jobs stay queued, and the next add for a
        // dimension starts a new job behind them.
        OPEN.clear();
    }

    /** Seal and drain the whole queue at once, without a time budget. */
    public static void flush(MinecraftServer server) {
        seal();
        // nanoTime never reaches Long.MAX_VALUE, so no deadline check fires and run returns only
        // once the queue is empty.
        run(server, Long.MAX_VALUE);
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Pre event) {
        MinecraftServer server = event.getServer();
        applyLoadedPatches(server);
        if (QUEUE.isEmpty()) return;
        // Sealed first so positions added by rewinds during this run go to a new job. The lists
        // being stepped therefore stop growing, and done() compares against fixed sizes.
        seal();
        run(server, System.nanoTime() + BUDGET_NS);
    }

    private static void run(MinecraftServer server, long deadline) {
        boolean was = WorldRewindManager.isRewinding;
        // The previous value is restored rather than false, so a flush called during a rewind
        // leaves the flag set.
        WorldRewindManager.isRewinding = true;
        try {
            while (true) {
                if (QUEUE.isEmpty()) return;
                Job job = QUEUE.peek();
                ServerLevel level = server.getLevel(job.work.dim());
                long t0 = System.nanoTime();
                boolean done;
                try {
                    // A dimension the server no longer has counts as done, and its job is dropped.
                    done = level == null || step(level, job, deadline);
                } catch (Exception e) {
                    // Must not escape into the server loop. The cursors have
                    // already moved past the failure, so the next step goes on.
                    ReturnByDeath.LOGGER.warn("[RBD] Rewind aftermath step failed: {}", e.toString());
                    // The job stays at the head and is stepped again at once. Its cursor already
                    // points past the failing position.
                    done = false;
                }
                job.workNs += System.nanoTime() - t0;
                if (done) {
                    QUEUE.poll();
                    ReturnByDeath.LOGGER.info(
                            "[RBD] Rewind aftermath {}: {} positions, {} ms of work spread over {} ms.",
                            job.work.dim().location(), job.size(),
                            String.format(Locale.ROOT, "%.1f", job.workNs / 1_000_000.0),
                            String.format(Locale.ROOT, "%.0f",
                                    (System.nanoTime() - job.born) / 1_000_000.0));
                    // Carry on with whatever else is queued while the budget lasts.
                }
                // Checked after every job, so finishing one job does not start the next past the
                // budget.
                if (System.nanoTime() >= deadline) return;
            }
        } finally {
            WorldRewindManager.isRewinding = was;
        }
    }

    /** Light checks, neighbour updates, output signals and fluid ticks, in that
     *  order, resuming from the job's cursors. Returns false when the deadline
     *  is reached first. */
    private static boolean step(ServerLevel level, Job job, long deadline) {
        // One mutable position is reused across all passes. Anything that keeps a position gets an
        // immutable copy.
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        int ops = 0;

        final var lightEngine = level.getChunkSource().getLightEngine();
        while (job.lightCursor < job.work.light().size()) {
            // The cursor advances before the work, so a position that throws is not retried.
            BlockPos p = BlockPos.of(job.work.light().getLong(job.lightCursor++));
            if (loaded(level, p)) lightEngine.checkBlock(p);
            // The clock is read every 256 light checks (mask 0xFF) and every 64 ops in the other
            // passes. ops carries across passes, so the budget can be overrun by up to that many
            // operations.
            if ((++ops & 0xFF) == 0 && System.nanoTime() >= deadline) return false;
        }

        while (job.neighbourCursor < job.work.restored().size()) {
            long key = job.work.restored().getLong(job.neighbourCursor++);
            notifyAround(level, BlockPos.of(key), at);
            if ((++ops & 0x3F) == 0 && System.nanoTime() >= deadline) return false;
        }

        /* Blocks such as comparators react to an output-signal update, which
         * notifyAround does not send. */
        while (job.signalCursor < job.work.signal().size()) {
            BlockPos p = BlockPos.of(job.work.signal().getLong(job.signalCursor++));
            if (loaded(level, p)) {
                BlockState state = level.getBlockState(p);
                level.updateNeighbourForOutputSignal(p, state.getBlock());
            }
            if ((++ops & 0x3F) == 0 && System.nanoTime() >= deadline) return false;
        }

        // Runs last, after neighbours and output signals have been updated.
        while (job.fluidCursor < job.work.restored().size()) {
            long key = job.work.restored().getLong(job.fluidCursor++);
            // Fluids flow between blocks, so the neighbourhood is rescheduled
            // as well as the restored block itself.
            if (job.fluidSeen.add(key)) retickFluid(level, at.set(key));
            BlockPos p = BlockPos.of(key);
            for (Direction d : Direction.values()) {
                at.setWithOffset(p, d);
                if (job.fluidSeen.add(at.asLong())) retickFluid(level, at);
            }
            if ((++ops & 0x3F) == 0 && System.nanoTime() >= deadline) return false;
        }

        // All four loops have finished here, so this is true.
        return job.done();
    }

    /**
     * Give {@code pos}'s neighbours the update a placed block would give them,
     * unless the neighbour-notify event is cancelled. Only neighbours whose
     * block class declares a neighbour-changed handler are called.
     */
    private static void notifyAround(ServerLevel level, BlockPos pos, BlockPos.MutableBlockPos at) {
        if (!loaded(level, pos)) return;
        BlockState source = level.getBlockState(pos);
        // One event covers all six directions. Cancelling it skips every neighbour of this
        // position.
        if (EventHooks.onNeighborNotify(level, pos, source, EnumSet.allOf(Direction.class), false).isCanceled()) return;
        for (Direction d : Direction.values()) {
            at.setWithOffset(pos, d);
            if (!loaded(level, at)) continue;

            BlockState target = level.getBlockState(at);
            // Skips the call for blocks whose classes declare no handler of that shape.
            if (!reacts(target.getBlock())) continue;

            try {
                // Immutable because the handler may keep the position while at is reused.
                target.handleNeighborChanged(level, at.immutable(), source.getBlock(), pos, false);
            } catch (Exception ex) {
                /* One misbehaving block must not stop the rest of the pass. */
                ReturnByDeath.LOGGER.warn("[RBD] Neighbour update failed at {}: {}", at, ex.getMessage());
            }
        }
    }

    /**
     * Schedule a fluid tick at {@code pos}, since writing a fluid block
     * directly schedules none.
     */
    private static void retickFluid(ServerLevel level, BlockPos pos) {
        if (!loaded(level, pos)) return;
        FluidState fs = level.getFluidState(pos);
        if (fs.isEmpty()) return;
        // The delay comes from the fluid type for this level.
        level.scheduleTick(pos.immutable(), fs.getType(), fs.getType().getTickDelay(level));
    }

    static boolean loaded(ServerLevel level, BlockPos pos) {
        // The shift floors toward negative infinity, so x = -1 lands in chunk -1 and x = 17 in
        // chunk 1. getChunkNow never loads a chunk.
        return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    /**
     * Whether some class between {@code block}'s runtime class and
     * {@link Block} declares a method with the neighbour-changed signature.
     * {@link BlockBehaviour} and {@link Block} themselves are not walked.
     * Cached per class.
     */
    private static boolean reacts(Block block) {
        return REACTS.get(block.getClass());
    }

    /**
     * Only parameter and return types are compared, not the method name. The walk stops before
     * BlockBehaviour and Block, so their own declarations never count.
     */
    private static final ClassValue<Boolean> REACTS = new ClassValue<>() {
        @Override protected Boolean computeValue(Class<?> type) {
            for (Class<?> c = type;
                 c != null && c != BlockBehaviour.class && c != Block.class;
                 c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Class<?>[] p = m.getParameterTypes();
                    /* (BlockState, Level, BlockPos, Block, BlockPos, boolean) -> void */
                    if (p.length == 6
                            && m.getReturnType() == void.class
                            && p[0] == BlockState.class
                            && p[1] == Level.class
                            && p[2] == BlockPos.class
                            && p[3] == Block.class
                            && p[4] == BlockPos.class
                            && p[5] == boolean.class) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Jobs that are partly done still count in full.
     */
    public static int queued() {
        int n = 0;
        for (Job job : QUEUE) n += job.size();
        return n;
    }

    // ─── blocks in unloaded chunks ──────────────────────────────────────
    //
    // Blocks bound for chunks that are not loaded are parked here per chunk
    // and written when the chunk loads.

    private record Patch(Long2ObjectOpenHashMap<BlockState> blocks,
                         Long2ObjectOpenHashMap<CompoundTag> blockEntities) {
        Patch() {
            this(new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>());
        }
    }

    /**
     * Dimension to chunk key to patch. A chunk's patch is removed once applied.
     */
    private final static Map<ResourceKey<Level>, Long2ObjectOpenHashMap<Patch>> PATCHES = new HashMap<>();

    /** Chunks with a patch that have loaded since the last tick. */
    private final static Map<ResourceKey<Level>, LongOpenHashSet> READY = new HashMap<>();

    /**
     * Move everything bound for an unloaded chunk out of {@code blocks} and
     * {@code blockEntities} into patches. Returns how many blocks were parked.
     */
    public static int takeUnloaded(ServerLevel level,
                                   Long2ObjectOpenHashMap<BlockState> blocks,
                                   Long2ObjectOpenHashMap<CompoundTag> blockEntities) {
        int moved = 0;
        /* The loaded state is looked up again only when the chunk changes
         * between consecutive positions. */
        Long2ObjectOpenHashMap<Patch> dimPatches = null;
        // No chunk key compares equal on the first entry, so the first position always looks up
        // its chunk.
        long lastChunk = Long.MIN_VALUE;
        boolean lastLoaded = true;

        if (blocks != null) {
            var it = blocks.long2ObjectEntrySet().fastIterator();
            while (it.hasNext()) {
                var e = it.next();
                // Map iteration is not grouped by chunk, so the cache pays off only when
                // same-chunk positions happen to come in a row.
                long chunk = chunkOf(e.getLongKey());
                if (chunk != lastChunk) {
                    lastChunk = chunk;
                    lastLoaded = level.getChunkSource()
                            .getChunkNow(ChunkPos.getX(chunk), ChunkPos.getZ(chunk)) != null;
                }
                if (lastLoaded) continue;

                if (dimPatches == null)
                    dimPatches = PATCHES.computeIfAbsent(level.dimension(), k -> new Long2ObjectOpenHashMap<>());
                dimPatches.computeIfAbsent(chunk, k -> new Patch())
                        .blocks().put(e.getLongKey(), e.getValue());
                // Removes the entry from the caller's map, leaving only blocks in loaded chunks
                // for the caller to write.
                it.remove();
                moved++;
            }
        }

        if (blockEntities != null) {
            var it = blockEntities.long2ObjectEntrySet().fastIterator();
            while (it.hasNext()) {
                var e = it.next();
                long chunk = chunkOf(e.getLongKey());
                if (level.getChunkSource().getChunkNow(ChunkPos.getX(chunk), ChunkPos.getZ(chunk)) != null)
                    continue;
                if (dimPatches == null)
                    dimPatches = PATCHES.computeIfAbsent(level.dimension(), k -> new Long2ObjectOpenHashMap<>());
                dimPatches.computeIfAbsent(chunk, k -> new Patch())
                        .blockEntities().put(e.getLongKey(), e.getValue());
                it.remove();
            }
        }
        // Block entities moved into patches are not counted.
        return moved;
    }

    /** Park one block until its chunk loads. */
    static void deferBlock(ServerLevel level, long pos, BlockState state) {
        // A null state is never parked.
        if (state == null) return;
        PATCHES.computeIfAbsent(level.dimension(), k -> new Long2ObjectOpenHashMap<>())
                .computeIfAbsent(chunkOf(pos), k -> new Patch())
                .blocks().put(pos, state);
    }

    private static long chunkOf(long pos) {
        // For example, x = 33 and z = -5 give chunk (2, -1).
        return ChunkPos.asLong(BlockPos.getX(pos) >> 4, BlockPos.getZ(pos) >> 4);
    }

    /** Mark the loaded chunk as ready to have its patch applied. */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only full server chunks are handled; other chunk kinds are ignored.
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        var dimPatches = PATCHES.get(level.dimension());
        if (dimPatches == null || !dimPatches.containsKey(chunk.getPos().toLong())) return;
        // Only marked here and applied on the next server tick. The set ignores repeated loads of
        // one chunk.
        READY.computeIfAbsent(level.dimension(), k -> new LongOpenHashSet()).add(chunk.getPos().toLong());
    }

    /**
     * Apply the patches of chunks that have loaded since the last tick, with
     * {@link WorldRewindManager#isRewinding} set while doing so.
     */
    private static void applyLoadedPatches(MinecraftServer server) {
        if (READY.isEmpty()) return;
        boolean was = WorldRewindManager.isRewinding;
        WorldRewindManager.isRewinding = true;
        try {
            for (var e : READY.entrySet()) {
                ServerLevel level = server.getLevel(e.getKey());
                var dimPatches = PATCHES.get(e.getKey());
                if (level == null || dimPatches == null) continue;

                for (long chunkKey : e.getValue()) {
                    // The chunk may have unloaded again since it was marked.
                    if (level.getChunkSource().getChunkNow(
                            ChunkPos.getX(chunkKey), ChunkPos.getZ(chunkKey)) == null) continue;
                    // Removed before applying, so a patch runs at most once. A chunk skipped above
                    // keeps its patch until its next load event.
                    Patch patch = dimPatches.remove(chunkKey);
                    if (patch != null) apply(level, patch);
                }
                if (dimPatches.isEmpty()) PATCHES.remove(e.getKey());
            }
        } finally {
            WorldRewindManager.isRewinding = was;
            // Cleared even when applying throws. Skipped chunks must wait for another load.
            READY.clear();
        }
    }

    private static void apply(ServerLevel level, Patch patch) {
        /* The blocks are written in one batch; block entities are restored
         * one position at a time afterwards. */
        WorldRewindManager.forget(level.dimension(), patch.blocks.keySet(), patch.blockEntities.keySet());
        // Blocks go first, so each block entity is restored onto its already written block.
        if (!patch.blocks.isEmpty()) FastRewind.apply(level, patch.blocks);

        for (var be : patch.blockEntities.long2ObjectEntrySet()) {
            WorldRewindManager.restoreBlockEntity(level, BlockPos.of(be.getLongKey()), be.getValue());
        }
    }

    public static int pendingChunks() {
        int n = 0;
        for (var m : PATCHES.values()) n += m.size();
        return n;
    }

    /**
     * One flat entry per position. Blocks store their numeric state id, which load() turns back
     * with Block.stateById, so both sides rely on the same state numbering.
     */
    public static ListTag save() {
        ListTag list = new ListTag();
        for (var dim : PATCHES.entrySet()) {
            String id = dim.getKey().location().toString();
            for (Patch p : dim.getValue().values()) {
                for (var e : p.blocks().long2ObjectEntrySet()) {
                    CompoundTag t = new CompoundTag();
                    t.putString("dim", id);
                    t.putLong("pos", e.getLongKey());
                    t.putInt("stateId", Block.getId(e.getValue()));
                    list.add(t);
                }
                for (var e : p.blockEntities().long2ObjectEntrySet()) {
                    CompoundTag t = new CompoundTag();
                    t.putString("dim", id);
                    t.putLong("pos", e.getLongKey());
                    // Copied so later changes to the parked tag do not alter the saved list.
                    t.put("nbt", e.getValue().copy());
                    list.add(t);
                }
            }
        }
        return list;
    }

    public static void load(ListTag list) {
        // Replaces every patch. Ready marks from before the load are dropped.
        PATCHES.clear();
        READY.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(t.getString("dim"));
            // Entries whose dimension does not parse are skipped.
            if (id == null) continue;
            var dim = ResourceKey.create(Registries.DIMENSION, id);
            long pos = t.getLong("pos");
            Patch p = PATCHES.computeIfAbsent(dim, k -> new Long2ObjectOpenHashMap<>())
                    .computeIfAbsent(chunkOf(pos), k -> new Patch());
            // An entry with a compound "nbt" is a block entity, and anything else is read as a block.
            if (t.contains("nbt", Tag.TAG_COMPOUND)) p.blockEntities().put(pos, t.getCompound("nbt"));
            else p.blocks().put(pos, Block.stateById(t.getInt("stateId")));
        }
    }

    public static void clear() {
        // Queued work is dropped without running.
        QUEUE.clear();
        OPEN.clear();
        PATCHES.clear();
        READY.clear();
    }

    /**
     * The block entity at {@code pos}, or null when its chunk is not loaded;
     * never loads the chunk.
     */
    static BlockEntity loadedBlockEntity(ServerLevel level, BlockPos pos) {
        return loaded(level, pos) ? level.getBlockEntity(pos) : null;
    }

    /**
     * At 20 ticks per second a tick lasts 50 ms, so this leaves 42 ms for everything else.
     */
    private static final long BUDGET_NS = 8_000_000; // 8 ms per server tick
}
