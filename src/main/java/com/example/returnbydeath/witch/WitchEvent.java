package com.example.returnbydeath.witch;

import com.example.returnbydeath.Checkpoints;
import com.example.returnbydeath.ModConfig;
import com.example.returnbydeath.ModGameRules;
import com.example.returnbydeath.RbdData;
import com.example.returnbydeath.RbdNetwork;
import com.example.returnbydeath.ReturnByDeath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The Witch of Envy's event on the server. For each online player without Return by Death,
 * while witchEvent is on and satellasLove off (and, with rbdSingleHolder, while nobody holds
 * it), a roll of witchChance falls due every witchCheckSeconds of that player's play and waits
 * for a forest at night (any hour with witchEventDaytime). A hit runs the omens, her
 * appearance and the question; "yes" grants Return by Death, "no" or silence is a refusal
 * with a cooldown in play time. Leaving or dying ends it at once.
 *
 * <p>Per-player counters that must survive restarts live in {@link RbdData#playerData}:
 * {@link #PLAY} (ticks online), {@link #ROLL_IN} (ticks until the next roll is due) and
 * {@link #REFUSED_AT} (the play tick of the last refusal).
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class WitchEvent {
    private WitchEvent() {}

    public enum Phase { OMEN, SEEN, ASKING, REFUSED }

    static final String PLAY = "witchPlayTicks";
    static final String ROLL_IN = "witchRollIn";
    static final String REFUSED_AT = "witchRefusedAt";
    /** Ticks she is seen before she asks, and ticks of her storm after a refusal. */
    static final int SEEN_TICKS = 60, STORM_TICKS = 60;
    /** How far from the player she appears, in blocks. */
    static final double DISTANCE = 5.0;

    private static final class Run {
        Phase phase = Phase.OMEN;
        int ticks;
        WitchOfEnvyEntity witch;
    }

    private static final Map<UUID, Run> RUNS = new HashMap<>();

    /** The event's phase for this player, or null when none runs. */
    public static Phase phase(ServerPlayer player) {
        Run run = RUNS.get(player.getUUID());
        return run == null ? null : run.phase;
    }

    /** The player's answer to her question; ignored unless the question is open for it. */
    public static void answer(ServerPlayer player, boolean yes) {
        Run run = RUNS.get(player.getUUID());
        if (run == null || run.phase != Phase.ASKING) {
            ReturnByDeath.LOGGER.warn("[RBD] Witch of Envy: answer from {} with no open question, ignored.",
                    player.getGameProfile().getName());
            return;
        }
        if (!yes) {
            refuse(player, run, "no");
            return;
        }
        end(player, "accepted");
        Checkpoints.grant(player);
        Checkpoints.checkpoint(player.server);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        var players = new ArrayList<>(server.getPlayerList().getPlayers());
        if (players.isEmpty()) return;
        RbdData data = RbdData.get(server);
        for (ServerPlayer player : players) {
            CompoundTag tag = data.playerData(player.getUUID());
            tag.putLong(PLAY, tag.getLong(PLAY) + 1);
            Run run = RUNS.get(player.getUUID());
            if (run != null) advance(player, run);
            else roll(server, player, tag);
        }
        data.setDirty();
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && RUNS.containsKey(player.getUUID()))
            end(player, "the player left");
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && RUNS.containsKey(player.getUUID()))
            end(player, "the player died");
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // Her entity is never saved; only the per-player state of this server must go.
        RUNS.clear();
    }

    private static boolean eligible(MinecraftServer server, ServerPlayer player, CompoundTag tag) {
        if (!ModConfig.WITCH_EVENT.get() || ModConfig.SATELLAS_LOVE.get()) return false;
        if (!player.isAlive() || Checkpoints.isHolder(player)) return false;
        if (server.overworld().getGameRules().getBoolean(ModGameRules.RBD_SINGLE_HOLDER)
                && (Checkpoints.anyHolder(server) || !RbdData.get(server).holders().isEmpty())) return false;
        if (tag.contains(REFUSED_AT)) {
            long cooldown = ModConfig.WITCH_REFUSED_COOLDOWN_MINUTES.get() * 1200L;
            // A cooldown of 0 means she never comes back after a refusal.
            if (cooldown == 0 || tag.getLong(PLAY) - tag.getLong(REFUSED_AT) < cooldown) return false;
        }
        return true;
    }

    /** Counts down to the next roll while the player is eligible; a due roll waits for her hour and place. */
    private static void roll(MinecraftServer server, ServerPlayer player, CompoundTag tag) {
        if (!eligible(server, player, tag)) return;
        int every = ModConfig.WITCH_CHECK_SECONDS.get() * 20;
        // A lowered witchCheckSeconds shortens a countdown already running.
        int in = Math.min(tag.contains(ROLL_IN) ? tag.getInt(ROLL_IN) : every, every) - 1;
        if (in > 0) {
            tag.putInt(ROLL_IN, in);
            return;
        }
        tag.putInt(ROLL_IN, 0); // due
        boolean hour = ModConfig.WITCH_EVENT_DAYTIME.get() || player.level().isNight();
        if (!hour || !player.level().getBiome(player.blockPosition()).is(BiomeTags.IS_FOREST)) return;
        tag.putInt(ROLL_IN, every);
        boolean hit = player.getRandom().nextDouble() < ModConfig.WITCH_CHANCE.get();
        ReturnByDeath.LOGGER.info("[RBD] Witch of Envy: roll for {}: {}.", player.getGameProfile().getName(),
                hit ? "she comes" : "not this time");
        if (!hit) return;
        RUNS.put(player.getUUID(), new Run());
        RbdNetwork.sendOmen(player, 0f);
    }

    private static void advance(ServerPlayer player, Run run) {
        // Removed by something else (a rewind drops every entity it did not capture): the event ends.
        if (run.witch != null && run.witch.isRemoved()) {
            end(player, "she was removed");
            return;
        }
        run.ticks++;
        switch (run.phase) {
            case OMEN -> {
                int total = ModConfig.WITCH_OMEN_SECONDS.get() * 20;
                // Once a second, and at the last tick exactly 1.
                if (run.ticks % 20 == 0 || run.ticks >= total)
                    RbdNetwork.sendOmen(player, Mth.clamp(run.ticks / (float) total, 0f, 1f));
                if (run.ticks >= total) appear(player, run);
            }
            case SEEN -> {
                if (run.ticks >= SEEN_TICKS) {
                    next(run, Phase.ASKING, WitchOfEnvyEntity.ASKING);
                    RbdNetwork.sendChoice(player, ModConfig.WITCH_CHOICE_SECONDS.get());
                    ReturnByDeath.LOGGER.info("[RBD] Witch of Envy: she asks {}.", player.getGameProfile().getName());
                }
            }
            case ASKING -> {
                if (run.ticks >= ModConfig.WITCH_CHOICE_SECONDS.get() * 20) refuse(player, run, "silence");
            }
            case REFUSED -> {
                if (run.ticks >= STORM_TICKS) end(player, "she leaves");
            }
        }
    }

    /** She appears a few blocks in front of the player, facing it, seen by it alone. */
    private static void appear(ServerPlayer player, Run run) {
        WitchOfEnvyEntity witch = new WitchOfEnvyEntity(ReturnByDeath.WITCH_OF_ENVY.get(), player.serverLevel());
        witch.setViewerId(player.getId());
        float yaw = player.getYRot();
        double rad = Math.toRadians(yaw);
        witch.moveTo(player.getX() - Math.sin(rad) * DISTANCE, player.getY(),
                player.getZ() + Math.cos(rad) * DISTANCE, yaw + 180f, 0f);
        if (!player.serverLevel().addFreshEntity(witch))
            ReturnByDeath.LOGGER.warn("[RBD] Witch of Envy: her entity was refused by the level.");
        run.witch = witch;
        next(run, Phase.SEEN, WitchOfEnvyEntity.SEEN);
        ReturnByDeath.LOGGER.info("[RBD] Witch of Envy: she is seen by {}.", player.getGameProfile().getName());
    }

    /** A "no" or silence: the question closes, she takes her storm, the cooldown starts. */
    private static void refuse(ServerPlayer player, Run run, String why) {
        next(run, Phase.REFUSED, WitchOfEnvyEntity.REFUSED);
        RbdNetwork.sendChoice(player, 0);
        RbdData data = RbdData.get(player.server);
        CompoundTag tag = data.playerData(player.getUUID());
        tag.putLong(REFUSED_AT, tag.getLong(PLAY));
        data.setDirty();
        ReturnByDeath.LOGGER.info("[RBD] Witch of Envy: {} refused ({}).", player.getGameProfile().getName(), why);
    }

    private static void next(Run run, Phase phase, int state) {
        run.phase = phase;
        run.ticks = 0;
        if (run.witch != null) run.witch.setState(state);
    }

    /** Every end: omen back to 0, question closed, she is gone. */
    private static void end(ServerPlayer player, String why) {
        Run run = RUNS.remove(player.getUUID());
        if (run == null) return;
        RbdNetwork.sendOmen(player, 0f);
        RbdNetwork.sendChoice(player, 0);
        if (run.witch != null && !run.witch.isRemoved()) run.witch.discard();
        ReturnByDeath.LOGGER.info("[RBD] Witch of Envy: the event of {} ends ({}).",
                player.getGameProfile().getName(), why);
    }
}
