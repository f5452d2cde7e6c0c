package com.example.returnbydeath;

import com.example.returnbydeath.witch.WitchOfEnvyEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.bossevents.CustomBossEvent;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.StatsCounter;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.ScoreboardSaveData;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * Captures and restores the GLOBAL, non-block state: every living non-player entity
 * (as save-format NBT), the scoreboard, the boss bars, and each player's statistics.
 *
 * Entities are captured as {@link CompoundTag} SNAPSHOTS (save format), never as live references.
 * On restore, each entity is left alone when it is identical to its snapshot. Otherwise:
 *   1. it is reverted IN PLACE via {@code load()} when that is possible; or
 *   2. it is removed and a fresh one is RESPAWNED from the snapshot.
 *
 * Every kept, reverted or respawned entity can be looked up by its snapshot UUID
 * ({@link #getRespawnedByOldId}). Active raids are stopped on restore.
 */
public final class FullRollbackManager {
    private FullRollbackManager() {}

    // ---- snapshot state (in memory only) ----
    private static boolean hasSnapshot = false;
    private static ListTag entities = new ListTag();
    private static CompoundTag scoreboard = null;
    private static CompoundTag bossbars = null;
    private static final Map<UUID, Map<Object, Integer>> statsSnapshot = new HashMap<>();
    // snapshot UUID -> the entity that stands for it after the last restore
    private static final Map<UUID, Entity> respawnedByOldId =
            new HashMap<>();
    private static Field statsField = null;
    private static boolean statsFieldResolved = false;
    /**
     * Long.MIN_VALUE makes the first capture always run.
     */
    private static long lastCaptureTick = Long.MIN_VALUE;
    // The server of that capture: another world's capture at the same game time is no reason to skip.
    private static MinecraftServer lastCaptureServer;

    /** Diagnostics for the last {@link #restore}: entities kept unchanged and entities reverted in place. */
    private static int lastKept, lastInPlace;

    /**
     * Aliases from the last restore and lastCaptureTick survive a reset.
     */
    public static void reset() {
        hasSnapshot = false;
        entities = new ListTag();
        scoreboard = null;
        bossbars = null;
        statsSnapshot.clear();
    }

    /** Snapshot the global state. Only the first call of a game tick does the work,
     *  later calls in the same tick return at once. */
    public static void capture(MinecraftServer server) {
        if (server == null) return;
        long now = server.overworld().getGameTime();
        // Keyed on overworld game time, so several captures in one tick share a single snapshot.
        if (now == lastCaptureTick && server == lastCaptureServer) return;
        lastCaptureTick = now;
        lastCaptureServer = server;
        // A failed capture leaves hasSnapshot false, so restore then does nothing, even if some
        // entities were already collected.
        reset();
        try {
            // entities: one save-format compound each (players are skipped)
            for (ServerLevel level : server.getAllLevels()) {
                String dim = level.dimension().location().toString();
                for (Entity e : level.getAllEntities()) {
                    // Dead entities and players never enter the snapshot; at restore they are
                    // either ignored (players) or removed.
                    if (e instanceof Player || !e.isAlive()) continue;
                    if (e instanceof UnseenHandEntity) continue;
                    if (e instanceof WitchOfEnvyEntity) continue;
                    CompoundTag etag = new CompoundTag();
                    // Entities whose save() returns false are left out and will be removed, not
                    // respawned, at restore.
                    if (e.save(etag)) {
                        CompoundTag wrap = new CompoundTag();
                        wrap.putString("dim", dim);
                        wrap.put("nbt", etag);
                        entities.add(wrap);
                    }
                }
            }
            captureScoreboard(server);
            captureBossbars(server);
            captureStats(server);
            hasSnapshot = true;
            ReturnByDeath.LOGGER.info("[RBD][Full] Captured {} entities.", entities.size());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.error("[RBD][Full] Capture failed: {}", t.toString());
        }
    }

    private static void captureScoreboard(MinecraftServer server) {
        try {
            ServerScoreboard sb = server.getScoreboard();
            // On failure scoreboard stays null and restore skips only the scoreboard.
            scoreboard = new ScoreboardSaveData(sb).save(new CompoundTag(), server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Scoreboard capture failed: {}", t.toString());
        }
    }

    private static void captureBossbars(MinecraftServer server) {
        try {
            bossbars = server.getCustomBossEvents().save(server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Bossbar capture failed: {}", t.toString());
        }
    }

    private static void captureStats(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            try {
                Map<Object, Integer> live = liveStatsMap(p);
                // Copied so later stat changes don't alter the snapshot; a player whose map can't
                // be read is left out.
                if (live != null) statsSnapshot.put(p.getUUID(), new HashMap<>(live));
            } catch (Throwable ignored) {}
        }
    }

    /** Restore the global state. Entities are kept as-is when untouched, reverted in place when possible,
     *  else removed and respawned from their snapshot. */
    public static void restore(MinecraftServer server) {
        if (server == null || !hasSnapshot) return;
        // Cleared in finally, so a failed restore never leaves the flag set.
        WorldRewindManager.isRewinding = true;
        try {
            restoreEntities(server);
            restoreScoreboard(server);
            restoreBossbars(server);
            restoreStats(server);
            cancelRaids(server);
            ReturnByDeath.LOGGER.info("[RBD][Full] Global state restored ({} of {} entities kept unchanged, {} put back in place).",
                    lastKept, entities.size(), lastInPlace);
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.error("[RBD][Full] Restore failed: {}", t.toString());
        } finally {
            WorldRewindManager.isRewinding = false;
        }
    }

    // ---------------- entities ----------------

    /** Revert {@code e} in place from its snapshot. Refused for players, part entities, entities
     *  with passengers (now or in the snapshot), a different type, a snapshot position in an
     *  unloaded chunk, or a failing {@code load()} -> the caller then respawns it from the snapshot. */
    private static boolean loadInPlace(ServerLevel level, Entity e, CompoundTag was) {
        if (e instanceof Player || e instanceof PartEntity) return false;
        // Vehicles are refused so their passenger tree is rebuilt through a respawn.
        if (e.isVehicle() || was.contains("Passengers")) return false;
        ResourceLocation type = EntityType.getKey(e.getType());
        // Compared against the snapshot's "id" so load() never runs on an entity of another type.
        if (type == null || !type.toString().equals(was.getString("id"))) return false;
        // the snapshot's position must be in a loaded chunk
        ListTag pos = was.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() != 3) return false;
        // Position is floored before shifting: x = -0.5 gives block -1, chunk -1.
        if (level.getChunkSource().getChunkNow(
                Mth.floor(pos.getDouble(0)) >> 4,
                Mth.floor(pos.getDouble(2)) >> 4) == null) return false;
        try {
            e.load(was);
            // Clears AI targets, paths and attacker links that load() does not reset.
            if (e instanceof Mob mob) { mob.setTarget(null); mob.getNavigation().stop(); }
            if (e instanceof LivingEntity living) {
                living.setLastHurtByMob(null);
                living.setLastHurtByPlayer(null); // drop pending kill credit
            }
            return true;
        } catch (Exception ex) {
            ReturnByDeath.LOGGER.debug("[RBD][Full] In-place restore of {} failed, respawning it: {}", type, ex.toString());
            return false;
        }
    }

    /** {@code true} if {@code e}'s position, motion or rotation differs from its snapshot;
     *  {@code false} when the snapshot lacks well-formed lists for them. */
    private static boolean moved(Entity e, CompoundTag was) {
        ListTag pos = was.getList("Pos", Tag.TAG_DOUBLE);
        ListTag mot = was.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rot = was.getList("Rotation", Tag.TAG_FLOAT);
        // Malformed lists report "not moved", which only means the full save comparison below
        // decides.
        if (pos.size() != 3 || mot.size() != 3 || rot.size() != 2) return false;
        Vec3 m = e.getDeltaMovement();
        // Exact equality: any drift in position, motion or rotation counts as moved and skips the
        // costly save comparison.
        return pos.getDouble(0) != e.getX() || pos.getDouble(1) != e.getY() || pos.getDouble(2) != e.getZ()
             || mot.getDouble(0) != m.x || mot.getDouble(1) != m.y || mot.getDouble(2) != m.z
             || rot.getFloat(0) != e.getYRot() || rot.getFloat(1) != e.getXRot();
    }

    private static void restoreEntities(MinecraftServer server) {
        respawnedByOldId.clear(); // aliases rebuilt for this restore
        Map<String, Map<UUID, CompoundTag>> byId = new HashMap<>();
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag wrap = entities.getCompound(i);
            CompoundTag nbt = wrap.getCompound("nbt");
            // UUID-less entries stay out of byId and are respawned in the loop below.
            if (!nbt.hasUUID("UUID")) continue; // UUID-less entities can't be matched -> always respawned
            byId.computeIfAbsent(wrap.getString("dim"), k -> new HashMap<>())
                .put(nbt.getUUID("UUID"), nbt);
        }

        Set<String> kept = new HashSet<>();
        int keptCount = 0;
        int inPlace = 0;
        // One walk per dimension decides what to keep, then removes the rest.
        for (ServerLevel level : server.getAllLevels()) {
            String dimId = level.dimension().location().toString();
            Map<UUID, CompoundTag> here = byId.getOrDefault(dimId, Map.of());
            Set<Entity> keep =
                    Collections.newSetFromMap(new IdentityHashMap<>());
            for (Entity e : level.getAllEntities()) {
                // Passengers are judged with their root vehicle, whose kept set includes them.
                if (e.getVehicle() != null) continue; // moves with its root, judged there
                if (!e.isAlive() || e instanceof Player) continue;
                CompoundTag was = here.get(e.getUUID());
                if (was == null) continue; // not in the snapshot -> removed
                // Unchanged only if save() succeeds and the tag equals the snapshot exactly.
                boolean same = false;
                if (!moved(e, was)) {
                    CompoundTag now = new CompoundTag();
                    same = e.save(now) && now.equals(was);
                }
                if (same) {
                    e.getSelfAndPassengers().forEach(keep::add);
                    e.getSelfAndPassengers().forEach(p -> respawnedByOldId.put(p.getUUID(), p));
                    // Keyed by dimension and UUID so equal UUIDs in two dimensions stay distinct.
                    kept.add(dimId + "|" + e.getUUID());
                    keptCount++;
                } else if (loadInPlace(level, e, was)) {
                    e.getSelfAndPassengers().forEach(keep::add); // loadInPlace refuses vehicles, so just e
                    e.getSelfAndPassengers().forEach(p -> respawnedByOldId.put(p.getUUID(), p));
                    kept.add(dimId + "|" + e.getUUID());
                    inPlace++;
                }
            }
            // remove every other non-player entity in this dimension
            List<Entity> toKill = new ArrayList<>();
            for (Entity e : level.getAllEntities()) {
                // This also removes entities excluded at capture, entities new since capture, and
                // passengers of roots that were not kept.
                if (!(e instanceof Player) && !keep.contains(e)) toKill.add(e);
            }
            for (Entity e : toKill) silentRemove(e);
        }
        lastKept = keptCount;
        lastInPlace = inPlace;

        // Respawn every snapshot entity that wasn't kept.
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag wrap = entities.getCompound(i);
            ResourceKey<Level> dim = parseDim(wrap.getString("dim"));
            ServerLevel level = (dim == null) ? null : server.getLevel(dim);
            if (level == null) continue;
            try {
                CompoundTag nbt = wrap.getCompound("nbt");
                UUID oldId = nbt.hasUUID("UUID") ? nbt.getUUID("UUID") : null;
                if (oldId != null && kept.contains(wrap.getString("dim") + "|" + oldId)) continue; // kept or reverted in place
                // Builds the entity together with any passengers stored in its snapshot.
                Entity e = EntityType.loadEntityRecursive(nbt, level, loaded -> loaded);
                if (e != null) {
                    // a UUID that is still taken gets a fresh random one before adding
                    if (level.getEntity(e.getUUID()) != null) e.setUUID(UUID.randomUUID());
                    // the passengers built with it join the level too
                    e.getSelfAndPassengers().forEach(level::addFreshEntity);
                    // alias the respawn by its old UUID
                    if (oldId != null) respawnedByOldId.put(oldId, e);
                }
            } catch (Throwable t) {
                ReturnByDeath.LOGGER.warn("[RBD][Full] Could not respawn an entity: {}", t.toString());
            }
        }
    }

    /** The entity that stands for the snapshot entity {@code oldId} after the last restore
     *  (kept, reverted in place or respawned), or {@code null}. */
    public static Entity getRespawnedByOldId(UUID oldId) {
        return respawnedByOldId.get(oldId);
    }

    private static void restoreScoreboard(MinecraftServer server) {
        if (scoreboard == null) return;
        try {
            ServerScoreboard sb = server.getScoreboard();
            // Copied before removing so the scoreboard's own collection isn't changed while
            // walked.
            for (Objective o : new ArrayList<>(sb.getObjectives()))
                sb.removeObjective(o);
            for (PlayerTeam t : new ArrayList<>(sb.getPlayerTeams()))
                sb.removePlayerTeam(t);
            new ScoreboardSaveData(sb).load(scoreboard, server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Scoreboard restore failed: {}", t.toString());
        }
    }

    private static void restoreBossbars(MinecraftServer server) {
        if (bossbars == null) return;
        try {
            CustomBossEvents events = server.getCustomBossEvents();
            for (CustomBossEvent e : new ArrayList<>(events.getEvents())) {
                // Players are detached first so clients drop the bar before it is removed.
                e.removeAllPlayers();
                events.remove(e);
            }
            events.load(bossbars, server.registryAccess());
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][Full] Bossbar restore failed: {}", t.toString());
        }
    }

    // statistics (reflective)

    private static void restoreStats(MinecraftServer server) {
        if (statsSnapshot.isEmpty()) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            Map<Object, Integer> snap = statsSnapshot.get(p.getUUID());
            // Players who joined after the capture keep their current stats.
            if (snap == null) continue; // not recorded at capture -> untouched
            try {
                Map<Object, Integer> live = liveStatsMap(p);
                if (live == null) continue;
                // Replaced wholesale, so stats gained since the capture are lost.
                live.clear();
                live.putAll(snap);
                // mark every stat dirty after the bulk replace
                p.getStats().markAllDirty();
            } catch (Throwable ignored) {}
        }
    }

    private static void cancelRaids(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            try {
                Object raids = level.getRaids();
                // Raids are reached reflectively; a level where the field or stop method is
                // missing is skipped without error.
                Field f = raids.getClass().getDeclaredField("raidMap");
                f.setAccessible(true);
                Object map = f.get(raids);
                if (map instanceof Map<?, ?> rm) {
                    for (Object raid : new ArrayList<>(rm.values())) {
                        try { raid.getClass().getMethod("stop").invoke(raid); } catch (Throwable ignored) {}
                    }
                }
            } catch (Throwable ignored) { /* field or method not found, skip */ }
        }
    }

    /** Reflectively grab the live stats map from StatsCounter. */
    @SuppressWarnings("unchecked")
    private static Map<Object, Integer> liveStatsMap(ServerPlayer p) throws Exception {
        if (!statsFieldResolved) {
            // Set before the lookup so a failed resolution is never retried; with no "stats" field
            // the first Map-typed field is used.
            statsFieldResolved = true;
            try {
                statsField = StatsCounter.class.getDeclaredField("stats");
                statsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                for (Field f : StatsCounter.class.getDeclaredFields())
                    if (Map.class.isAssignableFrom(f.getType())) { f.setAccessible(true); statsField = f; break; }
            }
        }
        if (statsField == null) return null;
        Object obj = statsField.get(p.getStats());
        return obj instanceof Map ? (Map<Object, Integer>) obj : null;
    }

    // ---------------- helpers ----------------

    private static ResourceKey<Level> parseDim(String s) {
        ResourceLocation loc = ResourceLocation.tryParse(s);
        return loc == null ? null : ResourceKey.create(Registries.DIMENSION, loc);
    }

    /** Remove an entity without a death (no kill credit or drops). */
    private static void silentRemove(Entity entity) {
        entity.remove(Entity.RemovalReason.CHANGED_DIMENSION);
    }

}
