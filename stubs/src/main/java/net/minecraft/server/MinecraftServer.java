// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final ServerLevelData worldData;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final CustomBossEvents customBossEvents = new CustomBossEvents();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        CompoundTag root = DimensionDataStorage.read(getWorldPath(LevelResource.LEVEL_DATA_FILE));
        CompoundTag data = root == null ? new CompoundTag() : root.getCompound("Data");
        worldData = new ServerLevelData(data);
        customBossEvents.load(data.getCompound("CustomBossEvents"), registryAccess);
        // Always creates exactly the three vanilla dimensions, while Minecraft builds its levels
        // from the dimension registry.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key, worldData));
        overworld().getDataStorage().computeIfAbsent(scoreboard.dataFactory(), "scoreboard");
        levels.values().forEach(ServerLevel::loadEntities);
    }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public GameRules getGameRules() { return worldData.getGameRules(); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public CustomBossEvents getCustomBossEvents() { return customBossEvents; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    /**
     * Runs the task at once on the calling thread; Minecraft's server queues it for its own thread
     * when called from elsewhere.
     */
    public void execute(Runnable task) { task.run(); }

    /**
     * Ticks only the levels between the pre and post events, with no autosave, connection or
     * player-list work as Minecraft's tick does.
     */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) level.tick(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        tickCount++;
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        overworld().getDataStorage().computeIfAbsent(scoreboard.dataFactory(), "scoreboard").setDirty();
        levels.values().forEach(ServerLevel::save);
        CompoundTag data = worldData.createTag(), root = new CompoundTag();
        data.put("CustomBossEvents", customBossEvents.save(registryAccess));
        root.put("Data", data);
        DimensionDataStorage.write(root, getWorldPath(LevelResource.LEVEL_DATA_FILE));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
