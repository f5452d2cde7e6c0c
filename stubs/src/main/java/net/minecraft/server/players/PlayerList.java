// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /**
     * Logs a player in by name without a connection, using the offline-mode UUID; a name already
     * online returns that same player.
     */
    public ServerPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = getPlayer(uuid);
        if (player != null) return player;
        CompoundTag saved = DimensionDataStorage.read(file(uuid));
        ServerLevel level = server.overworld();
        for (ServerLevel l : server.getAllLevels()) if (saved != null && l.dimension().location().toString().equals(saved.getString("Dimension"))) level = l;
        player = new ServerPlayer(server, level, new GameProfile(uuid, name));
        if (saved != null) player.load(saved);
        players.add(player);
        level.addEntityQuietly(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        DimensionDataStorage.write(player.saveWithoutId(new CompoundTag()), file(player.getUUID()));
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.serverLevel().entityRemoved(player);
        players.remove(player);
    }

    public void removeAll() { new ArrayList<>(players).forEach(this::remove); }

    private Path file(UUID uuid) { return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(uuid + ".dat"); }
}
