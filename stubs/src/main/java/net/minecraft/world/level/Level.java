// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks, entities, time and sounds of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;
    private static final Set<ResourceKey<Biome>> FORESTS = Set.of(Biomes.FOREST, Biomes.FLOWER_FOREST, Biomes.BIRCH_FOREST,
            Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.DARK_FOREST, Biomes.GROVE);
    private static final Map<ResourceKey<Biome>, Holder<Biome>> BIOMES = new HashMap<>();

    /** Stand-in records of what a level was asked to do and does not simulate. */
    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z) {
    }

    public record ScheduledTick<T>(BlockPos pos, T type, int delay) {
    }

    public record BlockEventData(BlockPos pos, Block block, int paramA, int paramB) {
    }

    public final RandomSource random = RandomSource.create();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<ScheduledTick<Block>> blockTicks = new ArrayList<>();
    public final List<ScheduledTick<Fluid>> fluidTicks = new ArrayList<>();
    public final List<BlockEventData> blockEvents = new ArrayList<>();

    protected final WritableLevelData levelData;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final boolean isClientSide;
    private final DamageSources damageSources;
    private final Map<Long, ResourceKey<Biome>> biomeOverrides = new HashMap<>();

    protected Level(WritableLevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.damageSources = new DamageSources(registryAccess);
    }

    public abstract ChunkSource getChunkSource();

    public abstract Entity getEntity(int id);

    /** Stand-in: the entities queries look through (the host keeps them in a section-indexed entity getter). */
    protected abstract Iterable<? extends Entity> entitiesForQuery();

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public WritableLevelData getLevelData() {
        return levelData;
    }

    public GameRules getGameRules() {
        return levelData.getGameRules();
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ---- time and weather ----

    public long getGameTime() {
        return levelData.getGameTime();
    }

    public long getDayTime() {
        return levelData.getDayTime();
    }

    private boolean hasFixedTime() {
        return dimension == NETHER || dimension == END;
    }

    public boolean isNight() {
        long t = getDayTime() % 24000L;
        return !hasFixedTime() && t >= 13000L && t < 23000L;
    }

    public boolean isRaining() {
        return levelData.isRaining();
    }

    public boolean isThundering() {
        return levelData.isThundering() && levelData.isRaining();
    }

    // ---- chunks and blocks ----

    public boolean isOutsideBuildHeight(int y) {
        return y < MIN_Y || y > MAX_Y;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY());
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return getChunkSource().getChunk(chunkX, chunkZ, true);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return getChunkSource().hasChunk(chunkX, chunkZ);
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos.getY()) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Stand-in: the world spawn is the block above the surface at 0, 0 (new players start there). */
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, getChunk(0, 0).getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, 0, 0) + 1, 0);
    }

    public float getSharedSpawnAngle() {
        return 0f;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Flags as in the host: 1 updates the neighbours, 2 sends the change to clients, 64 = moved by a piston.
     * Returns false when the position is outside the world or the state was already there.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & 1) != 0) {
            updateNeighborsAt(pos, state.getBlock());
            if (state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        onBlockStateChange(pos, old, state);
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        if (EventHooks.onNeighborNotify(this, pos, getBlockState(pos), EnumSet.allOf(Direction.class), false).isCanceled()) return;
        for (Direction d : Direction.values()) {
            BlockPos at = pos.relative(d);
            getBlockState(at).handleNeighborChanged(this, at, block, pos, false);
        }
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos at = pos.relative(d);
            if (isLoaded(at)) getBlockState(at).handleNeighborChanged(this, at, block, pos, false);
        }
    }

    /** The host tells watching clients here; the server level passes the change to its chunk source. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public void blockEvent(BlockPos pos, Block block, int paramA, int paramB) {
        blockEvents.add(new BlockEventData(pos.immutable(), block, paramA, paramB));
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return null;
        return getChunkAt(pos).getBlockEntity(pos, LevelChunk.EntityCreationType.IMMEDIATE);
    }

    /** A block entity's data changed: its chunk needs saving. */
    public void blockEntityChanged(BlockPos pos) {
        LevelChunk chunk = isOutsideBuildHeight(pos) ? null : getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk != null) chunk.setUnsaved(true);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        if (!isOutsideBuildHeight(blockEntity.getBlockPos().getY())) getChunkAt(blockEntity.getBlockPos()).addAndRegisterBlockEntity(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!isOutsideBuildHeight(pos.getY())) getChunkAt(pos).removeBlockEntity(pos);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.add(new ScheduledTick<>(pos.immutable(), block, delay));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        fluidTicks.add(new ScheduledTick<>(pos.immutable(), fluid, delay));
    }

    // ---- biomes ----

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = biomeOverrides.getOrDefault(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4), Biomes.PLAINS);
        synchronized (BIOMES) {
            return BIOMES.computeIfAbsent(key, k -> {
                Holder.Reference<Biome> holder = new Holder.Reference<>(k, new Biome());
                if (FORESTS.contains(k)) holder.bindTags(List.of(BiomeTags.IS_FOREST));
                return holder;
            });
        }
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entitiesForQuery()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entitiesForQuery()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    // ---- sounds ----

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, x, y, z));
    }

    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
}
