package com.example.returnbydeath;

import com.example.returnbydeath.mixin.LevelChunkInvoker;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import net.minecraft.world.level.lighting.LightEngine;

/**
 * Custom block-writer for the block-tick rewind.
 *
 * Groups the journal's {@code blockPos → state} entries by chunk and writes them
 * straight into the {@link LevelChunkSection}s via
 * {@link LevelChunkSection#setBlockState(int, int, int, BlockState, boolean)},
 * then updates heightmaps, section status, sky-light sources, block entities and
 * client sync for each changed block. Each chunk is marked unsaved once at the end.
 *
 * Blocks in chunks that are not loaded are deferred to {@link RewindAftermath}.
 * Every write is wrapped in a try / catch so a single bad block doesn't abort
 * the rewind.
 */
public final class FastRewind {
    private FastRewind() {}

    /** Counts from one fast-rewind pass: blocks written, chunks touched, blocks deferred. */
    public record Result(int blocks, int chunks, int fallback) {}

    /** Apply {@code journal}'s {@code longKey → BlockState} entries directly
     *  via per-section writes. Blocks targeting unloaded chunks are handed to
     *  {@link RewindAftermath} for the deferred path, so {@code fallback} is the
     *  count deferred. */
    public static Result apply(ServerLevel level,
                                Long2ObjectOpenHashMap<BlockState> journal) {
        // Bucket journal entries by chunk so we can update each chunk in one batch.
        Long2ObjectOpenHashMap<LongArrayList> byChunk = new Long2ObjectOpenHashMap<>();
        for (Long2ObjectMap.Entry<BlockState> e : journal.long2ObjectEntrySet()) {
            long key = e.getLongKey();
            // Arithmetic shift floors, so block x = -1 falls in chunk -1 and x = 17 in chunk 1,
            // matching ChunkPos.
            long chunkKey = ChunkPos.asLong(
                BlockPos.getX(key) >> 4, BlockPos.getZ(key) >> 4);
            LongArrayList list = byChunk.get(chunkKey);
            if (list == null) {
                list = new LongArrayList();
                byChunk.put(chunkKey, list);
            }
            list.add(key);
        }

        int blocks = 0;
        int chunks = 0;
        int fallback = 0;

        ThreadedLevelLightEngine lightEngine =
            level.getChunkSource().getLightEngine();

        for (Long2ObjectMap.Entry<LongArrayList> chunkEntry : byChunk.long2ObjectEntrySet()) {
            ChunkPos cp = new ChunkPos(chunkEntry.getLongKey());
            // getChunkNow only looks at chunks already loaded and returns null otherwise, so this
            // pass never loads or generates a chunk.
            LevelChunk chunk = level.getChunkSource().getChunkNow(cp.x, cp.z);
            if (chunk == null) {
                // Chunk not loaded — defer every block in it to RewindAftermath.
                for (long key : chunkEntry.getValue()) {
                    RewindAftermath.deferBlock(level, key, journal.get(key));
                }
                // Counts every journal key of the unloaded chunk, including keys whose value is
                // null.
                fallback += chunkEntry.getValue().size();
                continue;
            }
            LevelChunkSection[] sections = chunk.getSections();
            boolean changed = false;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            for (long key : chunkEntry.getValue()) {
                BlockState target = journal.get(key);
                // A null value is neither written, deferred nor counted.
                if (target == null) continue;
                pos.set(key);
                int si = chunk.getSectionIndex(pos.getY());
                // A y outside the chunk's section range is dropped silently; it is not counted in
                // blocks or fallback.
                if (si < 0 || si >= sections.length) continue;
                LevelChunkSection section = sections[si];
                try {
                    // Write straight into the section (section-local coordinates, no locking).
                    int x = pos.getX() & 15;
                    int y = pos.getY() & 15;
                    int z = pos.getZ() & 15;
                    // Must be read before the write, since the write itself can change whether the
                    // section holds only air.
                    boolean emptyBefore = section.hasOnlyAir();
                    BlockState old = section.setBlockState(x, y, z, target, false);
                    // Identity comparison works because block states are shared instances.
                    // Continuing here leaves blocks and changed untouched.
                    if (old == target) continue; // no-op write, skip downstream cost
                    // Update every heightmap of the chunk for this column.
                    for (Map.Entry<Heightmap.Types, Heightmap> hm :
                            chunk.getHeightmaps()) {
                        // Heightmaps take chunk-local x and z but the world y.
                        hm.getValue().update(x, pos.getY(), z, target);
                    }
                    boolean emptyAfter = section.hasOnlyAir();
                    if (emptyBefore != emptyAfter) {
                        // Only tell the light engine when the section's air-status actually flips.
                        lightEngine.updateSectionStatus(pos, emptyAfter);
                    }
                    if (LightEngine.hasDifferentLightProperties(chunk, pos, old, target)) {
                        // Light-relevant change: refresh the sky-light sources for this
                        // column (chunk-local x/z) and report the position to RewindAftermath.
                        ChunkSkyLightSources skySources = chunk.getSkyLightSources();
                        if (skySources != null) {
                            skySources.update(chunk, x, pos.getY(), z);
                        }
                        RewindAftermath.light(level.dimension(), key);
                    }
                    // pos is reused for every key in this chunk, so everything kept beyond this
                    // iteration gets an immutable copy.
                    BlockPos at = pos.immutable();
                    level.onBlockStateChange(at, old, target);
                    reconcileBlockEntity(level, chunk, at, old, target);
                    // Queue the change for the clients watching this chunk.
                    level.getChunkSource().blockChanged(at);
                    RewindAftermath.restored(level.dimension(), key);
                    if (old.hasAnalogOutputSignal() || target.hasAnalogOutputSignal()
                            || old.hasBlockEntity() || target.hasBlockEntity()) {
                        RewindAftermath.signal(level.dimension(), key);
                    }
                    ++blocks;
                    changed = true;
                } catch (Exception ex) {
                    ReturnByDeath.LOGGER.warn(
                        "[RBD] Fast rewind failed at {}: {}", pos.immutable(), ex.getMessage());
                }
            }
            // Marked once per chunk rather than per block, and only if at least one block actually
            // changed.
            if (changed) {
                chunk.setUnsaved(true);
                ++chunks;
            }
        }

        return new Result(blocks, chunks, fallback);
    }

    /** Bring the block entity at {@code pos} in line with {@code newState}: drop it
     *  when the block changed, reuse it when still valid, otherwise create a fresh one.
     *  No neighbour updates are issued. */
    private static void reconcileBlockEntity(ServerLevel level,
                                              LevelChunk chunk,
                                              BlockPos pos,
                                              BlockState oldState,
                                              BlockState newState) {
        // A different block type invalidates the old block entity; the same block with new
        // properties keeps it for the checks below.
        if (oldState.hasBlockEntity() && !newState.is(oldState.getBlock())) {
            chunk.removeBlockEntity(pos);
        }
        if (!newState.hasBlockEntity()) return;

        // CHECK returns an existing block entity without creating a new one.
        BlockEntity be = chunk.getBlockEntity(pos,
            LevelChunk.EntityCreationType.CHECK);
        if (be != null && !be.isValidBlockState(newState)) {
            chunk.removeBlockEntity(pos);
            be = null;
        }
        if (be == null) {
            if (newState.getBlock() instanceof EntityBlock eb) {
                BlockEntity fresh = eb.newBlockEntity(pos, newState);
                if (fresh != null) chunk.addAndRegisterBlockEntity(fresh);
            }
        } else {
            // A reused block entity gets the new state and has its ticker refreshed for that
            // state.
            be.setBlockState(newState);
            ((LevelChunkInvoker) chunk).rbd$updateBlockEntityTicker(be);
        }
    }

}
