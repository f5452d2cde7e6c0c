// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a dimension on the server, with its entities, weather and saved data.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.entity.raid.Raids;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    /** Chance per player and tick, while thundering, of a natural strike near that player. */
    private static final int THUNDER_CHANCE = 4000;
    /** Chance per player and tick, at night, of a natural monster spawn near that player. */
    private static final int SPAWN_CHANCE = 600;
    private static final int MONSTER_CAP = 8;

    private final MinecraftServer server;
    private final ServerLevelData serverLevelData;
    private final Path folder;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final Raids raids;
    private final Map<UUID, Entity> entitiesByUuid = new LinkedHashMap<>();
    private final Int2ObjectOpenHashMap<Entity> entitiesById = new Int2ObjectOpenHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ServerLevelData levelData) {
        super(levelData, dimension, server.registryAccess(), false);
        this.server = server;
        this.serverLevelData = levelData;
        this.folder = DimensionType.getStorageFolder(dimension, server.getWorldPath(LevelResource.ROOT));
        this.chunkSource = new ServerChunkCache(this);
        this.chunkSource.loadStore(folder);
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
        this.raids = new Raids(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public Raids getRaids() {
        return raids;
    }

    public void setDayTime(long time) {
        serverLevelData.setDayTime(time);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        chunkSource.blockChanged(pos);
    }

    // ---- entities ----

    @Override
    public Entity getEntity(int id) {
        return entitiesById.get(id);
    }

    public Entity getEntity(UUID uuid) {
        return entitiesByUuid.get(uuid);
    }

    /** A copy of the entities in this level. */
    public Iterable<Entity> getAllEntities() {
        return new ArrayList<>(entitiesByUuid.values());
    }

    @Override
    protected Iterable<? extends Entity> entitiesForQuery() {
        return getAllEntities();
    }

    public List<ServerPlayer> players() {
        return new ArrayList<>(players);
    }

    /** Posts EntityJoinLevelEvent and adds the entity unless the event is cancelled or its UUID is taken. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entitiesByUuid.containsKey(entity.getUUID())) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        addEntityQuietly(entity);
        return true;
    }

    /** Stand-in: adds without the join event (teleports and joining players). */
    public void addEntityQuietly(Entity entity) {
        entitiesByUuid.put(entity.getUUID(), entity);
        entitiesById.put(entity.getId(), entity);
        if (entity instanceof ServerPlayer player && !players.contains(player)) players.add(player);
    }

    /** Stand-in hook called by Entity.remove: forgets the entity. */
    public void entityRemoved(Entity entity) {
        entitiesByUuid.remove(entity.getUUID(), entity);
        entitiesById.remove(entity.getId(), entity);
        if (entity instanceof ServerPlayer player) players.remove(player);
    }

    // ---- ticking ----

    public void tick(BooleanSupplier hasTimeLeft) {
        GameRules rules = getGameRules();
        if (dimension() == OVERWORLD) {
            if (rules.getBoolean(GameRules.RULE_WEATHER_CYCLE)) advanceWeatherCycle();
            serverLevelData.setGameTime(serverLevelData.getGameTime() + 1);
            if (rules.getBoolean(GameRules.RULE_DAYLIGHT)) serverLevelData.setDayTime(serverLevelData.getDayTime() + 1);
        }
        for (ServerPlayer player : players()) {
            if (!player.isAlive()) continue;
            if (dimension() == OVERWORLD && isThundering() && random.nextInt(THUNDER_CHANCE) == 0) strikeNaturalLightning(surfaceNear(player.blockPosition(), 0, 32));
            if (rules.getBoolean(GameRules.RULE_DOMOBSPAWNING) && isNight() && random.nextInt(SPAWN_CHANCE) == 0
                    && getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(64)).size() < MONSTER_CAP) {
                NaturalSpawner.spawnMob(this, EntityType.ZOMBIE, surfaceNear(player.blockPosition(), 24, 16), MobSpawnType.NATURAL);
            }
        }
        chunkSource.tick(hasTimeLeft, true);
        tickRandomBlocks(rules.getInt(GameRules.RULE_RANDOMTICKING));
        raids.tick();
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && entity.level() == this) entity.tick();
        }
        entitiesByUuid.values().removeIf(Entity::isRemoved);
        entitiesById.values().removeIf(Entity::isRemoved);
    }

    /**
     * Clear weather counts down first and keeps the sky clear; otherwise each of the rain and thunder timers
     * counts down, flips its flag when it runs out, and a new duration is drawn for the new state.
     */
    private void advanceWeatherCycle() {
        ServerLevelData d = serverLevelData;
        if (d.getClearWeatherTime() > 0) {
            d.setClearWeatherTime(d.getClearWeatherTime() - 1);
            d.setRaining(false);
            d.setThundering(false);
            return;
        }
        if (d.getThunderTime() > 0) {
            d.setThunderTime(d.getThunderTime() - 1);
            if (d.getThunderTime() == 0) {
                d.setThundering(!d.isThundering());
                d.setThunderTime(d.isThundering() ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000));
            }
        } else {
            d.setThunderTime(d.isThundering() ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000));
        }
        if (d.getRainTime() > 0) {
            d.setRainTime(d.getRainTime() - 1);
            if (d.getRainTime() == 0) {
                d.setRaining(!d.isRaining());
                d.setRainTime(d.isRaining() ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000));
            }
        } else {
            d.setRainTime(d.isRaining() ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000));
        }
    }

    /** The block above the highest motion-blocking one, at a random horizontal offset of min..min+spread. */
    private BlockPos surfaceNear(BlockPos center, int min, int spread) {
        double angle = random.nextDouble() * Math.PI * 2;
        int dist = min + random.nextInt(spread + 1);
        int x = center.getX() + (int) Math.round(Math.cos(angle) * dist);
        int z = center.getZ() + (int) Math.round(Math.sin(angle) * dist);
        LevelChunk chunk = getChunk(x >> 4, z >> 4);
        return new BlockPos(x, chunk.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + 1, z);
    }

    /** Stand-in entry of the host's natural strike: a bolt without a cause at {@code pos}. */
    public void strikeNaturalLightning(BlockPos pos) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(this);
        if (bolt == null) return;
        bolt.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        addFreshEntity(bolt);
    }

    /** {@code speed} random positions per non-empty section of every loaded chunk get a random tick. */
    private void tickRandomBlocks(int speed) {
        if (speed <= 0) return;
        for (LevelChunk chunk : chunkSource.getLoadedChunks()) {
            LevelChunkSection[] sections = chunk.getSections();
            for (int i = 0; i < sections.length; i++) {
                if (!sections[i].isRandomlyTicking()) continue;
                int baseY = (i + chunk.getMinSection()) << 4;
                for (int n = 0; n < speed; n++) {
                    int x = random.nextInt(16);
                    int y = random.nextInt(16);
                    int z = random.nextInt(16);
                    BlockState state = sections[i].getBlockState(x, y, z);
                    if (state.isRandomlyTicking()) {
                        state.randomTick(this, new BlockPos(chunk.getPos().getMinBlockX() + x, baseY + y, chunk.getPos().getMinBlockZ() + z), random);
                    }
                }
            }
        }
    }

    // ---- saving ----

    /** Stand-in of the host's save: posts LevelEvent.Save, then writes chunks, entities and saved data. */
    public void save() {
        NeoForge.EVENT_BUS.post(new LevelEvent.Save(this));
        chunkSource.saveAll(folder);
        ListTag list = new ListTag();
        for (Entity entity : getAllEntities()) {
            CompoundTag tag = new CompoundTag();
            if (!(entity instanceof ServerPlayer) && entity.save(tag)) list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", list);
        try {
            Files.createDirectories(folder);
            NbtIo.writeCompressed(root, folder.resolve("entities.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.save();
    }

    /** Stand-in: brings back the entities written by {@link #save()}, each announced as loaded from disk. */
    public void loadEntities() {
        Path file = folder.resolve("entities.dat");
        if (!Files.exists(file)) return;
        try {
            ListTag list = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getList("Entities", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                Entity entity = EntityType.loadEntityRecursive(list.getCompound(i), this, e -> e);
                if (entity == null) continue;
                entity.getSelfAndPassengers().forEach(e -> {
                    if (!entitiesByUuid.containsKey(e.getUUID())
                            && !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this, true)).isCanceled()) {
                        addEntityQuietly(e);
                    }
                });
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
