// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the world folder, its three dimensions, players and the tick loop.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final PrimaryLevelData worldData;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerScoreboard scoreboard = new ServerScoreboard(this);
    private final CustomBossEvents customBossEvents = new CustomBossEvents(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;

    /** Stand-in: opens (or creates) the world in {@code worldDir}: level.dat, the three dimensions and their saved state. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        CompoundTag data = readLevelDat();
        this.worldData = data == null ? new PrimaryLevelData() : PrimaryLevelData.parse(data);
        if (data != null) customBossEvents.load(data.getCompound("CustomBossEvents"), registryAccess);
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, worldData));
        }
        overworld().getDataStorage().computeIfAbsent(scoreboard.dataFactory(), "scoreboard");
        for (ServerLevel level : levels.values()) level.loadEntities();
    }

    private CompoundTag readLevelDat() {
        Path file = getWorldPath(LevelResource.LEVEL_DATA_FILE);
        if (!Files.exists(file)) return null;
        try {
            return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("Data");
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public GameRules getGameRules() {
        return worldData.getGameRules();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public CustomBossEvents getCustomBossEvents() {
        return customBossEvents;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The server console as a command source: at the world spawn, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, level, Vec3.atCenterOf(level.getSharedSpawnPos()), null, 4);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** We are always on the server thread: the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Stand-in for one turn of the server loop. */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) level.tick(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        tickCount++;
    }

    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean forced) {
        playerList.saveAll();
        overworld().getDataStorage().computeIfAbsent(scoreboard.dataFactory(), "scoreboard").setDirty();
        for (ServerLevel level : levels.values()) level.save();
        CompoundTag data = worldData.createTag();
        data.put("CustomBossEvents", customBossEvents.save(registryAccess));
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        try {
            Files.createDirectories(worldDir);
            NbtIo.writeCompressed(root, getWorldPath(LevelResource.LEVEL_DATA_FILE));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    /** Stand-in for the server shutting down: players leave, everything is saved. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        saveEverything(false, true, true);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
