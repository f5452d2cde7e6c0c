// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the connected players, their joining, leaving and saved data.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /**
     * Stand-in for a client connecting in offline mode: loads (playerdata/<uuid>.dat) or creates the player at
     * the world spawn, adds it to its level and posts PlayerLoggedInEvent.
     */
    public ServerPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer online = getPlayer(uuid);
        if (online != null) return online;
        CompoundTag saved = readPlayerData(uuid);
        ServerLevel level = server.overworld();
        if (saved != null) {
            ResourceLocation dim = ResourceLocation.tryParse(saved.getString("Dimension"));
            ServerLevel there = dim == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, dim));
            if (there != null) level = there;
        }
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(uuid, name));
        if (saved != null) {
            player.load(saved);
        } else {
            BlockPos spawn = level.getSharedSpawnPos();
            player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, level.getSharedSpawnAngle(), 0f);
        }
        players.add(player);
        level.addEntityQuietly(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The player leaves: PlayerLoggedOutEvent, its data saved, then it is taken out of its level and this list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.serverLevel().entityRemoved(player);
        players.remove(player);
    }

    public void removeAll() {
        for (ServerPlayer player : new ArrayList<>(players)) remove(player);
    }

    public void saveAll() {
        for (ServerPlayer player : players) save(player);
    }

    private Path playerFile(UUID uuid) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(uuid + ".dat");
    }

    private CompoundTag readPlayerData(UUID uuid) {
        Path file = playerFile(uuid);
        if (!Files.exists(file)) return null;
        try {
            return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read player data " + file, e);
        }
    }

    private void save(ServerPlayer player) {
        Path file = playerFile(player.getUUID());
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save player data " + file, e);
        }
    }
}
