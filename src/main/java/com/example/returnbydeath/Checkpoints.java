package com.example.returnbydeath;

import com.example.returnbydeath.compat.IStorageSnapshot;
import com.example.returnbydeath.compat.impl.EpicFightSnapshot;
import com.example.returnbydeath.compat.impl.FirstAidSnapshot;
import com.example.returnbydeath.compat.impl.FtbQuestsSnapshot;
import com.example.returnbydeath.compat.impl.NumismaticSnapshot;
import com.example.returnbydeath.compat.impl.Player2NpcSnapshot;
import com.example.returnbydeath.compat.impl.SavedDataSnapshot;
import com.example.returnbydeath.compat.impl.StarcatcherSnapshot;
import com.example.returnbydeath.compat.impl.VoxelDamageSnapshot;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Return by Death itself: who holds it, the world-wide checkpoints (on join, on advancements,
 * automatic, manual) and the rewind a holder's death sets off. Holders and every player's part of
 * the checkpoint live in {@link RbdData}; the entity cube (rbdFullRollback off) is kept in memory,
 * like {@link FullRollbackManager}'s snapshot.
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class Checkpoints {
    private Checkpoints() {}

    /** Every compat provider; checkpoints capture and rewinds restore through this list. */
    static final List<IStorageSnapshot> COMPAT = List.of(
            new EpicFightSnapshot(), new FirstAidSnapshot(), new FtbQuestsSnapshot(), new NumismaticSnapshot(),
            new Player2NpcSnapshot(), new SavedDataSnapshot(), new StarcatcherSnapshot(), new VoxelDamageSnapshot());

    /** "Not hurt in the last seconds" of the safe-checkpoint gate. */
    private static final int HURT_TICKS = 5 * 20;
    private static final Random RANDOM = new Random();

    /** Entities of the cube mode: the cubes and what stood in them, as save-format tags. */
    private record Cube(ResourceKey<Level> dim, AABB box) {}
    private record Saved(ResourceKey<Level> dim, CompoundTag nbt) {}
    private static final List<Cube> cubes = new ArrayList<>();
    private static final List<Saved> cubeEntities = new ArrayList<>();

    private static final Map<UUID, Integer> lastHurt = new HashMap<>();
    private static boolean rewinding = false;
    // The automatic timer: when the last checkpoint was taken, and the gap drawn for the next one
    // (-1 = not drawn yet), in server ticks or, for rbdHardcoreTime, in real milliseconds.
    static long lastTick, lastMillis;
    static long gapTicks = -1, gapMillis = -1;

    private static GameRules rules(MinecraftServer server) {
        return server.overworld().getGameRules();
    }

    // ---------------- holders ----------------

    public static boolean isHolder(ServerPlayer player) {
        return rules(player.server).getBoolean(ModGameRules.RBD_ALL_HOLDER)
                || RbdData.get(player.server).holders().contains(player.getUUID());
    }

    /** True while at least one holder is online. */
    public static boolean anyHolder(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (isHolder(p)) return true;
        return false;
    }

    /** Gives the player Return by Death; with rbdSingleHolder on, every other holder loses it. */
    public static void grant(ServerPlayer player) {
        RbdData data = RbdData.get(player.server);
        if (rules(player.server).getBoolean(ModGameRules.RBD_SINGLE_HOLDER))
            data.holders().removeIf(id -> !id.equals(player.getUUID()));
        data.holders().add(player.getUUID());
        data.setDirty();
        ReturnByDeath.LOGGER.info("[RBD] {} now holds Return by Death.", player.getName().getString());
    }

    // ---------------- checkpoints ----------------

    /** A manual checkpoint (the /rbd command); it never waits for a safe moment. */
    public static void checkpoint(MinecraftServer server) {
        checkpoint(server, "manual");
    }

    private static void checkpoint(MinecraftServer server, String why) {
        if (rewinding) return;
        Map<UUID, CompoundTag> byPlayer = new HashMap<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            try {
                byPlayer.put(p.getUUID(), capturePlayer(p));
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn("[RBD] Could not save {} in the checkpoint: {}", p.getName().getString(), e.toString());
            }
        }
        RbdData.get(server).setCheckpoints(byPlayer);
        if (rules(server).getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) {
            FullRollbackManager.capture(server);
            cubes.clear();
            cubeEntities.clear();
        } else {
            captureCubes(server);
        }
        WorldRewindManager.reset();
        WorldEcho.onCheckpoint(server);
        lastTick = server.getTickCount();
        lastMillis = System.currentTimeMillis();
        gapTicks = gapMillis = -1;
        boolean tell = rules(server).getBoolean(ModGameRules.RBD_SHOW_MSG);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            RbdNetwork.sendLoopStart(p);
            if (tell) p.sendSystemMessage(Component.literal("[RBD] Checkpoint saved."));
        }
        ReturnByDeath.LOGGER.info("[RBD] Checkpoint taken ({}): {} players, {} entities in cubes.",
                why, byPlayer.size(), cubeEntities.size());
    }

    /** The player's part of a checkpoint: its state, dimension, vehicle and compat snapshots. */
    private static CompoundTag capturePlayer(ServerPlayer p) {
        CompoundTag tag = new CompoundTag();
        tag.put("state", p.saveWithoutId(new CompoundTag()));
        tag.putString("dim", p.level().dimension().location().toString());
        if (p.getVehicle() != null) tag.putUUID("vehicle", p.getVehicle().getUUID());
        CompoundTag compat = new CompoundTag();
        for (IStorageSnapshot provider : COMPAT) {
            if (!ModConfig.isCompatEnabled(provider.name()) || !provider.isApplicable(p)) continue;
            try {
                CompoundTag data = provider.capture(p);
                if (data != null) compat.put(provider.name(), data);
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn("[RBD] {} capture failed: {}", provider.name(), e.toString());
            }
        }
        tag.put("compat", compat);
        return tag;
    }

    private static boolean cubeEntity(Entity e) {
        return !(e instanceof Player) && !(e instanceof UnseenHandEntity) && !(e instanceof WitchOfEnvyEntity) && e.isAlive();
    }

    /** Snapshots the non-player entities in the cube of half-size checkpointEntityRadius around each player. */
    private static void captureCubes(MinecraftServer server) {
        cubes.clear();
        cubeEntities.clear();
        int r = ModConfig.CHECKPOINT_ENTITY_RADIUS.get();
        Set<UUID> seen = new HashSet<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ServerLevel level = p.serverLevel();
            AABB box = new AABB(p.getX() - r, p.getY() - r, p.getZ() - r, p.getX() + r, p.getY() + r, p.getZ() + r);
            cubes.add(new Cube(level.dimension(), box));
            for (Entity e : level.getEntities((Entity) null, box, Checkpoints::cubeEntity)) {
                CompoundTag nbt = new CompoundTag();
                // save() refuses passengers: they come with their vehicle.
                if (seen.add(e.getUUID()) && e.save(nbt)) cubeEntities.add(new Saved(level.dimension(), nbt));
            }
        }
    }

    /** Puts the cubes back: what stands in them now goes, what stood there at the checkpoint returns. */
    private static void restoreCubes(MinecraftServer server) {
        WorldRewindManager.isRewinding = true;
        try {
            for (Cube cube : cubes) {
                ServerLevel level = server.getLevel(cube.dim());
                if (level == null) continue;
                for (Entity e : new ArrayList<>(level.getEntities((Entity) null, cube.box(), e -> !(e instanceof Player))))
                    e.remove(Entity.RemovalReason.CHANGED_DIMENSION);
            }
            for (Saved s : cubeEntities) {
                ServerLevel level = server.getLevel(s.dim());
                if (level == null) continue;
                Entity e = EntityType.loadEntityRecursive(s.nbt().copy(), level, loaded -> loaded);
                if (e == null) continue;
                // The same entity may have walked out of its cube: it is replaced, not doubled.
                e.getSelfAndPassengers().forEach(x -> {
                    Entity old = level.getEntity(x.getUUID());
                    if (old != null && !(old instanceof Player)) old.remove(Entity.RemovalReason.CHANGED_DIMENSION);
                });
                e.getSelfAndPassengers().forEach(level::addFreshEntity);
            }
        } catch (Exception e) {
            ReturnByDeath.LOGGER.error("[RBD] Entity cube restore failed: {}", e.toString());
        } finally {
            WorldRewindManager.isRewinding = false;
        }
    }

    // ---------------- the rewind ----------------

    /** Everything the checkpoint kept comes back; {@code who} died into it. */
    private static void rewind(MinecraftServer server, ServerPlayer who) {
        rewinding = true;
        try {
            WorldRewindManager.rewind(who.serverLevel());
            if (rules(server).getBoolean(ModGameRules.RBD_FULL_ROLLBACK)) FullRollbackManager.restore(server);
            else restoreCubes(server);
            RbdData data = RbdData.get(server);
            for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
                CompoundTag cp = data.checkpoint(p.getUUID());
                if (cp == null) continue;
                try {
                    restorePlayer(server, p, cp);
                } catch (Exception e) {
                    ReturnByDeath.LOGGER.warn("[RBD] Could not restore {}: {}", p.getName().getString(), e.toString());
                }
            }
            WorldEcho.onRewind(server);
        } finally {
            rewinding = false;
        }
        MiasmaManager.add(who, ModConfig.MIASMA_PER_DEATH.get());
        float volume = ModConfig.soundVolume();
        if (volume > 0) who.playNotifySound(ReturnByDeath.RBD_LOOP.get(), SoundSource.PLAYERS, volume, 1.0f);
        if (rules(server).getBoolean(ModGameRules.RBD_SHOW_MSG)) {
            Component msg = Component.literal("[RBD] " + who.getName().getString() + " returned by death; the world is back at the checkpoint.");
            for (ServerPlayer p : server.getPlayerList().getPlayers()) p.sendSystemMessage(msg);
        }
        ReturnByDeath.LOGGER.info("[RBD] {} died and the world went back to the checkpoint.", who.getName().getString());
    }

    /** Gives the player its checkpoint state back, all but its Witch's Scent, which a rewind does not undo. */
    private static void restorePlayer(MinecraftServer server, ServerPlayer p, CompoundTag cp) {
        int scent = MiasmaManager.get(p);
        CompoundTag state = cp.getCompound("state").copy();
        ResourceLocation dimId = ResourceLocation.tryParse(cp.getString("dim"));
        ServerLevel level = dimId == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, dimId));
        if (level == null) level = p.serverLevel();
        p.stopRiding();
        // load() adds the saved effects to the current ones without telling the client: they are
        // cleared first and given back through addEffect instead.
        ListTag effects = state.getList("active_effects", Tag.TAG_COMPOUND);
        state.remove("active_effects");
        p.removeAllEffects();
        p.load(state);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.load(effects.getCompound(i));
            if (effect != null) p.addEffect(effect);
        }
        ListTag pos = state.getList("Pos", Tag.TAG_DOUBLE);
        ListTag rot = state.getList("Rotation", Tag.TAG_FLOAT);
        p.teleportTo(level, pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), rot.getFloat(0), rot.getFloat(1));
        MiasmaManager.set(p, scent);
        if (cp.hasUUID("vehicle")) {
            UUID id = cp.getUUID("vehicle");
            Entity vehicle = FullRollbackManager.getRespawnedByOldId(id);
            if (vehicle == null || !vehicle.isAlive()) vehicle = level.getEntity(id);
            if (vehicle != null && vehicle.isAlive()) p.startRiding(vehicle, true);
        }
        CompoundTag compat = cp.getCompound("compat");
        for (IStorageSnapshot provider : COMPAT) {
            if (!compat.contains(provider.name()) || !ModConfig.isCompatEnabled(provider.name()) || !provider.isApplicable(p)) continue;
            try {
                provider.restore(p, compat.getCompound(provider.name()));
            } catch (Exception e) {
                ReturnByDeath.LOGGER.warn("[RBD] {} restore failed: {}", provider.name(), e.toString());
            }
        }
    }

    // ---------------- events ----------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || rewinding || WorldRewindManager.isRewinding) return;
        MinecraftServer server = player.server;
        if (!isHolder(player) || RbdData.get(server).checkpoint(player.getUUID()) == null) return;
        if (RANDOM.nextInt(100) >= rules(server).getInt(ModGameRules.RBD_REWIND_CHANCE)) {
            ReturnByDeath.LOGGER.info("[RBD] {} died; the rewind roll failed, an ordinary death.", player.getName().getString());
            return;
        }
        event.setCanceled(true);
        player.setHealth(player.getMaxHealth());
        // Read before the rewind, which gives the player its checkpoint fall distance back.
        boolean fallDeath = event.getSource().is(DamageTypes.FALL)
                && player.fallDistance >= ModConfig.FALL_DEATH_MIN_BLOCKS.get()
                && RANDOM.nextInt(100) < ModConfig.FALL_DEATH_CHANCE_PERCENT.get();
        if (ModConfig.RBD_BLACK_SCREEN.get()) RbdNetwork.sendDeath(player);
        rewind(server, player);
        RbdNetwork.sendRewound(player, fallDeath);
        // Everyone else's loop ended too: what their clients kept of it goes.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p != player) RbdNetwork.sendLoopStart(p);
    }

    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) lastHurt.put(p.getUUID(), p.server.getTickCount());
    }

    @SubscribeEvent
    public static void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // A player back with a checkpoint of this world keeps it, so the journal saved before a
        // restart still takes it back there.
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (RbdData.get(p.server).checkpoint(p.getUUID()) == null) checkpoint(p.server, "join of " + p.getName().getString());
        else RbdNetwork.sendLoopStart(p); // its client keeps nothing of another world's loop
    }

    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        ResourceLocation id = event.getAdvancement().id();
        if (id.getPath().startsWith("recipes/") || !rules(p.server).getBoolean(ModGameRules.RBD_ADVANCEMENTS)) return;
        for (String entry : ModConfig.ADVANCEMENT_BLACKLIST.get())
            if (entry.equals(id.toString()) || entry.equals(id.getNamespace() + ":*")) return;
        checkpoint(p.server, "advancement " + id);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        MiasmaManager.tick(server);
        GameRules rules = rules(server);
        if (!rules.getBoolean(ModGameRules.RBD_AUTO_CHECKPOINT) || !anyHolder(server)) return;
        boolean due;
        if (rules.getBoolean(ModGameRules.RBD_HARDCORE_TIME)) {
            if (gapMillis < 0) gapMillis = hardcoreGapMillis();
            due = System.currentTimeMillis() - lastMillis >= gapMillis;
        } else {
            if (gapTicks < 0) {
                long a = Math.max(0, rules.getInt(ModGameRules.RBD_MIN_TIME)), b = Math.max(0, rules.getInt(ModGameRules.RBD_MAX_TIME));
                gapTicks = RANDOM.nextLong(Math.min(a, b), Math.max(a, b) + 1);
            }
            due = server.getTickCount() - lastTick >= gapTicks;
        }
        if (due && (!ModConfig.SAFE_CHECKPOINTS_ONLY.get() || safe(server))) checkpoint(server, "automatic");
    }

    /** A gap of real minutes between hardcoreMinMinutes and hardcoreMaxMinutes, drawn log-uniformly. */
    private static long hardcoreGapMillis() {
        double a = Math.log(ModConfig.HARDCORE_MIN_MINUTES.get()), b = Math.log(ModConfig.HARDCORE_MAX_MINUTES.get());
        double lo = Math.min(a, b), hi = Math.max(a, b);
        return (long) (Math.exp(lo + RANDOM.nextDouble() * (hi - lo)) * 60_000);
    }

    /** Every online holder on the ground, not burning, not in water, not just hurt, above half health. */
    private static boolean safe(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (!isHolder(p)) continue;
            Integer hurt = lastHurt.get(p.getUUID());
            if (!p.onGround() || p.isOnFire() || p.isInWater() || p.getHealth() <= p.getMaxHealth() / 2
                    || (hurt != null && server.getTickCount() - hurt < HURT_TICKS)) return false;
        }
        return true;
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        cubes.clear();
        cubeEntities.clear();
        lastHurt.clear();
        lastTick = server.getTickCount();
        lastMillis = System.currentTimeMillis();
        gapTicks = gapMillis = -1;
        // What another world left in memory is dropped: this world's journal comes from its file.
        FullRollbackManager.reset();
        WorldRewindManager.reset();
        WorldRewindManager.loadFromDisk(server);
    }

    @SubscribeEvent
    public static void onLevelSave(LevelEvent.Save event) {
        if (event.getLevel() instanceof ServerLevel level && level == level.getServer().overworld())
            WorldRewindManager.saveToDisk(level.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        WorldRewindManager.saveToDisk(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        WorldRewindManager.flushSaves();
    }
}
