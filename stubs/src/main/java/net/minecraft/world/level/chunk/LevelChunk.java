// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: a loaded chunk of a level with its block entities.
package net.minecraft.world.level.chunk;

import com.example.returnbydeath.mixin.LevelChunkInvoker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk extends ChunkAccess implements LevelChunkInvoker {
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** The tick action of every block entity whose block gives it a ticker. */
    private final Map<BlockPos, Runnable> tickersInLevel = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int i = getSectionIndex(pos.getY());
        if (i < 0 || i >= sections.length) return Blocks.AIR.defaultBlockState();
        return sections[i].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Sets the state at {@code pos} and keeps heightmaps, light bookkeeping and block entities in step.
     * Returns the replaced state, or null when nothing changed.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int i = getSectionIndex(pos.getY());
        if (i < 0 || i >= sections.length) return null;
        LevelChunkSection section = sections[i];
        boolean wasEmpty = section.hasOnlyAir();
        if (wasEmpty && state.isAir()) return null;
        int x = pos.getX() & 15;
        int z = pos.getZ() & 15;
        BlockState old = section.setBlockState(x, pos.getY() & 15, z, state);
        if (old == state) return null;
        for (Heightmap map : heightmaps.values()) map.update(x, pos.getY(), z, state);
        ThreadedLevelLightEngine light = level instanceof ServerLevel sl ? sl.getChunkSource().getLightEngine() : null;
        boolean isEmpty = section.hasOnlyAir();
        if (wasEmpty != isEmpty && light != null) light.updateSectionStatus(pos, isEmpty);
        if (LightEngine.hasDifferentLightProperties(this, pos, old, state)) {
            skyLightSources.update(this, x, pos.getY(), z);
            if (light != null) light.checkBlock(pos);
        }
        if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(pos, EntityCreationType.CHECK);
            if (be != null && !be.isValidBlockState(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos.immutable(), state);
                if (be != null) addAndRegisterBlockEntity(be);
            } else {
                be.setBlockState(state);
                updateBlockEntityTicker(be);
            }
        }
        setUnsaved(true);
        return old;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return getBlockEntity(pos, EntityCreationType.CHECK);
    }

    /** The block entity at {@code pos}; IMMEDIATE creates a missing one when the block has one. */
    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creationType) {
        BlockEntity be = blockEntities.get(pos);
        if (be != null && be.isRemoved()) {
            blockEntities.remove(pos);
            be = null;
        }
        if (be == null && creationType == EntityCreationType.IMMEDIATE) {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                be = eb.newBlockEntity(pos.immutable(), state);
                if (be != null) addAndRegisterBlockEntity(be);
            }
        }
        return be;
    }

    /** Puts {@code be} in place of any other block entity at its position, if the block there has one. */
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
    }

    public void addAndRegisterBlockEntity(BlockEntity be) {
        setBlockEntity(be);
        if (blockEntities.get(be.getBlockPos()) == be) updateBlockEntityTicker(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
        tickersInLevel.remove(pos);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void updateBlockEntityTicker(T be) {
        BlockState state = be.getBlockState();
        BlockPos pos = be.getBlockPos();
        BlockEntityTicker<T> ticker = state.getBlock() instanceof EntityBlock eb
                ? eb.getTicker(level, state, (BlockEntityType<T>) be.getType()) : null;
        if (ticker == null) {
            tickersInLevel.remove(pos);
        } else {
            tickersInLevel.put(pos, () -> {
                if (!be.isRemoved()) ticker.tick(level, pos, be.getBlockState(), be);
            });
        }
    }

    @Override
    public void rbd$updateBlockEntityTicker(BlockEntity be) {
        updateBlockEntityTicker(be);
    }

    /** Runs one tick of every block entity ticker in this chunk. */
    public void tickBlockEntities() {
        for (Runnable ticker : new ArrayList<>(tickersInLevel.values())) ticker.run();
    }

    /** The chunk as NBT: position, the global state ids of each non-empty section, and the block entities. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("xPos", chunkPos.x);
        tag.putInt("zPos", chunkPos.z);
        ListTag sectionList = new ListTag();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].hasOnlyAir()) continue;
            int[] ids = new int[4096];
            for (int j = 0; j < ids.length; j++) ids[j] = Block.getId(sections[i].getBlockState(j & 15, j >> 8, (j >> 4) & 15));
            CompoundTag st = new CompoundTag();
            st.putByte("Y", (byte) (i + getMinSection()));
            st.putIntArray("states", ids);
            sectionList.add(st);
        }
        tag.put("sections", sectionList);
        ListTag bes = new ListTag();
        for (BlockEntity be : blockEntities.values()) bes.add(be.saveWithFullMetadata(level.registryAccess()));
        tag.put("block_entities", bes);
        return tag;
    }

    /** A chunk of {@code level} rebuilt from {@link #save()}'s tag. */
    public static LevelChunk load(Level level, CompoundTag tag) {
        LevelChunk chunk = new LevelChunk(level, new ChunkPos(tag.getInt("xPos"), tag.getInt("zPos")));
        ListTag sectionList = tag.getList("sections", Tag.TAG_COMPOUND);
        for (int s = 0; s < sectionList.size(); s++) {
            CompoundTag st = sectionList.getCompound(s);
            int i = st.getByte("Y") - chunk.getMinSection();
            int[] ids = st.getIntArray("states");
            if (i < 0 || i >= chunk.sections.length || ids.length != 4096) continue;
            for (int j = 0; j < ids.length; j++) chunk.sections[i].setBlockState(j & 15, j >> 8, (j >> 4) & 15, Block.stateById(ids[j]), false);
        }
        Heightmap.primeHeightmaps(chunk, EnumSet.allOf(Heightmap.Types.class));
        chunk.skyLightSources.fillFrom(chunk);
        ListTag bes = tag.getList("block_entities", Tag.TAG_COMPOUND);
        for (int b = 0; b < bes.size(); b++) {
            CompoundTag bt = bes.getCompound(b);
            BlockPos pos = new BlockPos(bt.getInt("x"), bt.getInt("y"), bt.getInt("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, chunk.getBlockState(pos), bt, level.registryAccess());
            if (be != null) chunk.addAndRegisterBlockEntity(be);
        }
        return chunk;
    }

    public enum EntityCreationType {
        IMMEDIATE,
        QUEUED,
        CHECK
    }
}
