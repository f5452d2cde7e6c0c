// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a connected player on the server (messages kept in `received`).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    /** Stand-in: every system or chat message this player was sent. */
    public final List<Component> received = new ArrayList<>();
    /** Stand-in op level (0: not an op); the permission level of the player's commands. */
    public int permissionLevel;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), gameProfile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
        this.advancements = new PlayerAdvancements(this);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), position(), this, permissionLevel);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setServerLevel(ServerLevel level) {
        setLevel(level);
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    @Override
    public void awardStat(Stat<?> stat, int amount) {
        stats.increment(this, stat, amount);
    }

    @Override
    public void tick() {
        super.tick();
        awardStat(Stats.PLAY_TIME);
    }

    @Override
    public void sendSystemMessage(Component message) {
        received.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        received.add(message);
    }

    /** A sound only this player hears; the stand-in logs it in its level's sounds at the player. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), sound, source, volume, pitch);
    }

    /** Stand-in chat entry: posts ServerChatEvent and, unless cancelled, sends "<name> message" to every player. */
    public void chat(String rawText) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(this, rawText, Component.literal(rawText)));
        if (event.isCanceled()) return;
        Component line = Component.literal("<" + getGameProfile().getName() + "> ").append(event.getMessage());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) player.sendSystemMessage(line);
    }

    /** Moves the player, into another level if needed (taken out of the old one, quietly added to the new one). */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        ServerLevel old = serverLevel();
        if (newLevel == old) {
            moveTo(x, y, z, yRot, xRot);
            return;
        }
        old.entityRemoved(this);
        setServerLevel(newLevel);
        moveTo(x, y, z, yRot, xRot);
        newLevel.addEntityQuietly(this);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getGameModeForPlayer().getId());
        tag.putString("Dimension", serverLevel().dimension().location().toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) {
            gameMode.setGameModeForPlayer(GameType.byId(tag.getInt("playerGameType")), gameMode.getGameModeForPlayer());
        }
    }
}
