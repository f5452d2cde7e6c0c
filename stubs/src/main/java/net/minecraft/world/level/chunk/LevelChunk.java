// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import com.example.returnbydeath.mixin.LevelChunkInvoker;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LightEngine;

public class LevelChunk extends ChunkAccess implements LevelChunkInvoker {
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Runnable> tickers = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() { return level; }

    public BlockState getBlockState(BlockPos pos) {
        int i = getSectionIndex(pos.getY());
        return i < 0 || i >= 24 ? Blocks.AIR.defaultBlockState() : sections[i].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /**
     * Unlike Minecraft's, this never calls the old state's onRemove or the new state's onPlace,
     * and never checks that the chunk's level is a client or server level.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int i = getSectionIndex(pos.getY()), x = pos.getX() & 15, z = pos.getZ() & 15;
        if (i < 0 || i >= 24) return null;
        BlockState old = sections[i].setBlockState(x, pos.getY() & 15, z, state, true);
        if (old == state) return null;
        heightmaps.values().forEach(map -> map.update(x, pos.getY(), z, state));
        skyLightSources.update(this, x, pos.getY(), z);
        if (LightEngine.hasDifferentLightProperties(this, pos, old, state)) ((ServerLevel) level).getChunkSource().getLightEngine().checkBlock(pos);
        if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
        BlockEntity be = getBlockEntity(pos);
        if (be != null && be.isValidBlockState(state)) {
            be.setBlockState(state);
            updateBlockEntityTicker(be);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            addAndRegisterBlockEntity(eb.newBlockEntity(pos.immutable(), state));
        }
        setUnsaved(true);
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creationType) {
        if (creationType == EntityCreationType.IMMEDIATE && !blockEntities.containsKey(pos) && getBlockState(pos).getBlock() instanceof EntityBlock eb) {
            addAndRegisterBlockEntity(eb.newBlockEntity(pos.immutable(), getBlockState(pos)));
        }
        return blockEntities.get(pos);
    }

    public void addAndRegisterBlockEntity(BlockEntity be) {
        if (!getBlockState(be.getBlockPos()).hasBlockEntity()) return;
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        updateBlockEntityTicker(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
        tickers.remove(pos);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void updateBlockEntityTicker(BlockEntity be) {
        BlockEntityTicker ticker = be.getBlockState().getBlock() instanceof EntityBlock eb ? eb.getTicker(level, be.getBlockState(), be.getType()) : null;
        if (ticker == null) tickers.remove(be.getBlockPos());
        else tickers.put(be.getBlockPos(), () -> {
            if (!be.isRemoved()) ticker.tick(level, be.getBlockPos(), be.getBlockState(), be);
        });
    }

    public void rbd$updateBlockEntityTicker(BlockEntity be) { updateBlockEntityTicker(be); }

    public void tickBlockEntities() { new ArrayList<>(tickers.values()).forEach(Runnable::run); }

    /**
     * Minecraft writes chunks through ChunkSerializer with paletted block states; this format, one
     * int id array per non-air section under "sections", belongs to this stub alone.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag(), states = new CompoundTag();
        for (int i = 0; i < 24; i++) {
            if (sections[i].hasOnlyAir()) continue;
            int[] ids = new int[4096];
            for (int j = 0; j < 4096; j++) ids[j] = Block.getId(sections[i].getBlockState(j & 15, j >> 8, j >> 4 & 15));
            states.putIntArray("" + i, ids);
        }
        ListTag bes = new ListTag();
        for (BlockEntity be : blockEntities.values()) bes.add(be.saveWithFullMetadata(level.registryAccess()));
        tag.put("sections", states);
        tag.put("block_entities", bes);
        return tag;
    }

    public static LevelChunk load(Level level, ChunkPos pos, CompoundTag tag) {
        LevelChunk chunk = new LevelChunk(level, pos);
        CompoundTag states = tag.getCompound("sections");
        for (String i : states.getAllKeys()) {
            int[] ids = states.getIntArray(i);
            for (int j = 0; j < 4096; j++) chunk.sections[Integer.parseInt(i)].setBlockState(j & 15, j >> 8, j >> 4 & 15, Block.stateById(ids[j]), false);
        }
        for (Tag t : tag.getList("block_entities", Tag.TAG_COMPOUND)) {
            CompoundTag bt = (CompoundTag) t;
            BlockPos at = new BlockPos(bt.getInt("x"), bt.getInt("y"), bt.getInt("z"));
            BlockEntity be = BlockEntity.loadStatic(at, chunk.getBlockState(at), bt, level.registryAccess());
            if (be != null) chunk.addAndRegisterBlockEntity(be);
        }
        return chunk;
    }

    public enum EntityCreationType { IMMEDIATE, CHECK }
}
