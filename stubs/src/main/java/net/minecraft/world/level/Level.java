// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z) {}
    public record ScheduledTick(BlockPos pos, Fluid fluid, int delay) {}

    public final RandomSource random = RandomSource.create();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<ScheduledTick> fluidTicks = new ArrayList<>();
    protected final LevelData levelData;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();

    protected Level(LevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public abstract ChunkSource getChunkSource();
    public abstract Entity getEntity(int id);
    protected abstract Iterable<? extends Entity> entitiesForQuery();

    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Derived from getServer, which returns null below, so a subclass that does not override it
     * counts as client side; Minecraft's Level takes this flag in its constructor.
     */
    public boolean isClientSide() { return getServer() == null; }
    public MinecraftServer getServer() { return null; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public LevelData getLevelData() { return levelData; }
    public GameRules getGameRules() { return levelData.getGameRules(); }
    public DamageSources damageSources() { return new DamageSources(registryAccess); }
    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }
    public boolean isRaining() { return levelData.isRaining(); }
    public boolean isThundering() { return levelData.isThundering() && levelData.isRaining(); }

    /**
     * Uses a fixed overworld time window, so a day time of 37000 becomes 13000 and counts as
     * night; Minecraft decides from sky darkening and the dimension type's fixed time.
     */
    public boolean isNight() {
        long t = getDayTime() % 24000L;
        return dimension == OVERWORLD && t >= 13000L && t < 23000L;
    }

    /**
     * Fixed range for every dimension; Minecraft takes the height limits from the dimension type.
     */
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() > 319; }
    public LevelChunk getChunk(int x, int z) { return getChunkSource().getChunk(x, z, true); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null; }

    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, getChunk(0, 0).getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0) + 1, 0);
    }

    public BlockState getBlockState(BlockPos pos) { return getChunkAt(pos).getBlockState(pos); }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Skips the build-height check, and skips the neighbour shape updates that Minecraft's
     * setBlock makes unless UPDATE_KNOWN_SHAPE is set.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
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
        for (Direction d : Direction.values()) getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), block, pos, false);
    }

    /**
     * Notifies every loaded horizontal neighbour; Minecraft updates only comparators there,
     * including one behind a redstone-conducting block.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (isLoaded(pos.relative(d))) getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), block, pos, false);
        }
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {}

    public BlockEntity getBlockEntity(BlockPos pos) { return getChunkAt(pos).getBlockEntity(pos, LevelChunk.EntityCreationType.IMMEDIATE); }
    public void setBlockEntity(BlockEntity be) { getChunkAt(be.getBlockPos()).addAndRegisterBlockEntity(be); }
    public void removeBlockEntity(BlockPos pos) { getChunkAt(pos).removeBlockEntity(pos); }

    public void blockEntityChanged(BlockPos pos) {
        if (isLoaded(pos)) getChunkAt(pos).setUnsaved(true);
    }

    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { fluidTicks.add(new ScheduledTick(pos.immutable(), fluid, delay)); }

    /**
     * Biomes here are kept per chunk and default to plains, and only forest carries a tag.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = biomes.getOrDefault(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4), Biomes.PLAINS);
        Holder.Reference<Biome> holder = new Holder.Reference<>(key, new Biome());
        if (key == Biomes.FOREST) holder.bindTags(List.of(BiomeTags.IS_FOREST));
        return holder;
    }

    public void setBiome(ChunkPos pos, ResourceKey<Biome> biome) { biomes.put(pos.toLong(), biome); }

    public boolean addFreshEntity(Entity entity) { return false; }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = getEntitiesOfClass(Entity.class, box);
        out.removeIf(e -> e == except || !filter.test(e));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entitiesForQuery()) if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)) out.add(type.cast(e));
        return out;
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, x, y, z));
    }
}
