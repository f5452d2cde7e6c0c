// Stand-in for Minecraft's ServerPlayer: messages kept in `received`, chat(text) entry.
package net.minecraft.server.level;

import com.mojang.authlib.*;
import java.util.*;
import net.minecraft.commands.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.network.*;
import net.minecraft.sounds.*;
import net.minecraft.stats.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final List<Component> received = new ArrayList<>();
    public int permissionLevel;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, level.getSharedSpawnPos(), 0f, gameProfile);
        this.server = server;
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, serverLevel(), position(), this, permissionLevel); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    public boolean setGameMode(GameType type) {
        boolean changed = type != gameMode.getGameModeForPlayer();
        gameMode.setGameModeForPlayer(type, null);
        return changed;
    }

    public ServerStatsCounter getStats() { return stats; }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }

    public void tick() {
        super.tick();
        awardStat(Stats.PLAY_TIME);
    }

    /**
     * Messages go into received instead of being sent to the client.
     */
    public void sendSystemMessage(Component message) { received.add(message); }

    /**
     * Plays the sound through the level for everyone nearby, while Minecraft sends it only to this
     * player.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), sound, source, volume, pitch);
    }

    /**
     * Chat goes out as a plain system line "<name> text", without Minecraft's chat types or
     * signing.
     */
    public void chat(String text) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(this, text, Component.literal(text)));
        if (event.isCanceled()) return;
        Component line = Component.literal("<" + getGameProfile().getName() + "> ").append(event.getMessage());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) player.sendSystemMessage(line);
    }

    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        if (newLevel != level()) {
            serverLevel().entityRemoved(this);
            setLevel(newLevel);
            newLevel.addEntityQuietly(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getGameModeForPlayer().ordinal());
        tag.putString("Dimension", serverLevel().dimension().location().toString());
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        gameMode.setGameModeForPlayer(GameType.values()[tag.getInt("playerGameType")], null);
    }
}
