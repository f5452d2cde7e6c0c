// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.raid.Raids;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path folder;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final Raids raids = new Raids();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ServerLevelData levelData) {
        super(levelData, dimension, server.registryAccess());
        this.server = server;
        folder = DimensionType.getStorageFolder(dimension, server.getWorldPath(LevelResource.ROOT));
        chunkSource = new ServerChunkCache(this, folder.resolve("chunks"));
        dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
    }

    public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Raids getRaids() { return raids; }
    public void setDayTime(long time) { ((ServerLevelData) levelData).setDayTime(time); }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { chunkSource.blockChanged(pos); }

    public Entity getEntity(int id) {
        for (Entity e : entities.values()) if (e.getId() == id) return e;
        return null;
    }

    public Entity getEntity(UUID uuid) { return entities.get(uuid); }
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }
    protected Iterable<? extends Entity> entitiesForQuery() { return getAllEntities(); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getUUID()) || NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        addEntityQuietly(entity);
        return true;
    }

    public void addEntityQuietly(Entity entity) { entities.put(entity.getUUID(), entity); }

    public void entityRemoved(Entity entity) { entities.remove(entity.getUUID(), entity); }

    public void tick(BooleanSupplier hasTimeLeft) {
        GameRules rules = getGameRules();
        ServerLevelData d = (ServerLevelData) levelData;
        if (dimension() == OVERWORLD) {
            if (rules.getBoolean(GameRules.RULE_WEATHER_CYCLE)) advanceWeatherCycle(d);
            d.setGameTime(d.getGameTime() + 1);
            if (rules.getBoolean(GameRules.RULE_DAYLIGHT)) d.setDayTime(d.getDayTime() + 1);
            for (ServerPlayer player : players()) {
                if (!player.isAlive()) continue;
                // Lightning is rolled for each living player, 1 in 4000 per tick, not for each
                // loaded chunk as in Minecraft.
                if (isThundering() && random.nextInt(4000) == 0) strikeNaturalLightning(surfaceNear(player, 0));
                // Only zombies spawn, near players at night with a cap of eight monsters, instead
                // of Minecraft's per-chunk natural spawning.
                if (rules.getBoolean(GameRules.RULE_DOMOBSPAWNING) && isNight() && random.nextInt(600) == 0
                        && getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(64)).size() < 8) {
                    NaturalSpawner.spawnMob(this, EntityType.ZOMBIE, surfaceNear(player, 24));
                }
            }
        }
        chunkSource.tick(hasTimeLeft, true);
        tickRandomBlocks(rules.getInt(GameRules.RULE_RANDOMTICKING));
        raids.tick();
        for (Entity entity : getAllEntities()) if (!entity.isRemoved() && entity.level() == this) entity.tick();
    }

    private void advanceWeatherCycle(ServerLevelData d) {
        if (d.getClearWeatherTime() > 0) {
            d.setClearWeatherTime(d.getClearWeatherTime() - 1);
            d.setRaining(false);
            d.setThundering(false);
            return;
        }
        int thunder = d.getThunderTime() - 1, rain = d.getRainTime() - 1;
        if (thunder == 0) d.setThundering(!d.isThundering());
        d.setThunderTime(thunder > 0 ? thunder : d.isThundering() ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000));
        if (rain == 0) d.setRaining(!d.isRaining());
        d.setRainTime(rain > 0 ? rain : d.isRaining() ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000));
    }

    private BlockPos surfaceNear(ServerPlayer player, int min) {
        double angle = random.nextDouble() * Math.PI * 2, dist = min + random.nextInt(17);
        BlockPos p = player.blockPosition().offset((int) (Math.cos(angle) * dist), 0, (int) (Math.sin(angle) * dist));
        return new BlockPos(p.getX(), getChunkAt(p).getHeight(Heightmap.Types.MOTION_BLOCKING, p.getX(), p.getZ()) + 1, p.getZ());
    }

    public void strikeNaturalLightning(BlockPos pos) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(this);
        bolt.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        addFreshEntity(bolt);
    }

    private void tickRandomBlocks(int speed) {
        for (LevelChunk chunk : chunkSource.getLoadedChunks()) {
            for (int i = 0; i < 24; i++) {
                for (int n = 0; n < speed && !chunk.getSections()[i].hasOnlyAir(); n++) {
                    BlockPos pos = new BlockPos(chunk.getPos().x * 16 + random.nextInt(16), i * 16 - 64 + random.nextInt(16), chunk.getPos().z * 16 + random.nextInt(16));
                    BlockState state = chunk.getBlockState(pos);
                    if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
                }
            }
        }
    }

    public void save() {
        NeoForge.EVENT_BUS.post(new LevelEvent.Save(this));
        chunkSource.saveAll();
        ListTag list = new ListTag();
        for (Entity entity : getAllEntities()) {
            CompoundTag tag = new CompoundTag();
            if (!(entity instanceof ServerPlayer) && entity.save(tag)) list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", list);
        // All non-player entities go to one entities.dat per dimension instead of Minecraft's
        // entity region files.
        DimensionDataStorage.write(root, folder.resolve("entities.dat"));
        dataStorage.save();
    }

    public void loadEntities() {
        CompoundTag root = DimensionDataStorage.read(folder.resolve("entities.dat"));
        if (root == null) return;
        for (Tag tag : root.getList("Entities", Tag.TAG_COMPOUND)) {
            Entity entity = EntityType.loadEntityRecursive((CompoundTag) tag, this, e -> e);
            if (entity != null) entity.getSelfAndPassengers().forEach(e -> {
                if (!entities.containsKey(e.getUUID()) && !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this, true)).isCanceled()) addEntityQuietly(e);
            });
        }
    }
}
