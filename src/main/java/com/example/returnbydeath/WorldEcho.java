package com.example.returnbydeath;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

// Records what the world did on its own during a loop and replays it after a rewind:
//   - weather changes,
//   - natural lightning strikes,
//   - natural, patrol and event spawns,
//   - block changes made by random ticks (growth, decay, spread),
//   - where mobs near players walked, sampled once a second.
//
// A mob struck by a player stops following its recorded path; with FATE_CONVERGES on it returns to it
// 200 ticks later.

@EventBusSubscriber(modid = "returnbydeath")
public final class WorldEcho {

    // Hard caps, so a busy loop degrades gracefully instead of growing without bound.
    private static final int MAX_EVENTS = 200_000;
    private static final int MAX_PATH_MOBS = 600;
    private static final int PATH_SECONDS = 10 * 60 * 60 * 3;     // 3 hours
    private static final double PATH_RADIUS = 48.0;

    // -------------------------------------------------------------------------
    // What a loop lived. Ticks are loop-relative: counted from the server tick at which the loop started.
    // -------------------------------------------------------------------------

    private record Weather(int tick, int clear, int rain, int thunder, boolean raining, boolean thundering) {}

    private record Bolt(int tick, ResourceKey<Level> dim, double x, double y, double z) {}

    /** A wild mob's full NBT, captured when it joins the level, so it can be re-created exactly. */
    private record Spawn(int tick, ResourceKey<Level> dim, CompoundTag nbt) {}

    /** One block change made during a random tick: growth, decay, spread... */
    private record Change(int tick, ResourceKey<Level> dim, long pos, BlockState before, BlockState after) {}

    private static final class Track {
        final int start;                       // loop-second of the first sample
        float[] xyz;                           // 3 floats per second; NaN = unknown
        /**
         * The initial capacity covers 60 seconds of samples. The array grows when a mob stays near
         * a player for longer.
         */
        Track(int start) { this.start = start; this.xyz = nanArray(60 * 3); }
    }

    private static float[] nanArray(int n) {
        float[] a = new float[n];
        Arrays.fill(a, Float.NaN);
        return a;
    }

    private static final class Timeline {
        final List<Weather> weather = new ArrayList<>();
        final List<Bolt> bolts = new ArrayList<>();
        final List<Spawn> spawns = new ArrayList<>();
        final List<Change> changes = new ArrayList<>();
        final Map<UUID, Track> paths = new HashMap<>();
        /** Per-dimension positions whose random ticks changed a block; those ticks are skipped on replay. */
        final Map<ResourceKey<Level>, LongOpenHashSet> ticked = new HashMap<>();
        int length;       // loop ticks
    }

    private static Timeline recording = new Timeline();
    private static Timeline script = null;
    private static int loopStart = 0;       // server getTickCount() at loop start

    // Playback indices.
    private static int wi, bi, si, ci;

    // Last observed world state, to record edges only.
    private static int lastClear = -1, lastRain = -1, lastThunder = -1;
    private static boolean lastRaining, lastThundering;

    // --- World-tick guard ----------------------------------------------------
    // Depth of the random block ticks currently running, entered and exited around the world's random
    // tick. Block changes made while it is non-zero are the world's own and get recorded.
    private static int randomTickDepth = 0;

    // -------------------------------------------------------------------------
    // Spawn and fight bookkeeping, cleared whenever a loop starts.
    // -------------------------------------------------------------------------
    private static final Set<UUID> naturalBirths = new HashSet<>();   // natural spawns awaiting their join event
    private static final Set<UUID> ours = new HashSet<>();            // entities the replay spawned itself
    private static final Map<UUID, Integer> diverged = new HashMap<>();   // mob -> server tick of the fight
    private static final Set<Mob> withGoal = Collections.newSetFromMap(new WeakHashMap<>());

    private WorldEcho() {}

    private static boolean on() { return ModConfig.WORLD_ECHO.get(); }
    private static int loopTick(MinecraftServer server) {
        // The server tick counter went back before the loop start: drop everything and start a fresh loop.
        if (server.getTickCount() < loopStart) {
            recording = new Timeline();
            script = null;
            startLoop(server);
        }
        return server.getTickCount() - loopStart;
    }
    private static boolean replaying(MinecraftServer server) {
        // The bound is inclusive: the tick at which the rewind happened is still replayed.
        return script != null && on() && loopTick(server) <= script.length;
    }

    // -------------------------------------------------------------------------
    // Loop lifecycle
    // -------------------------------------------------------------------------

    /** A checkpoint: forget what was recorded and what was being replayed, and start a fresh loop. */
    public static void onCheckpoint(MinecraftServer server) {
        recording = new Timeline();
        script = null;
        startLoop(server);
    }

    /** A rewind: promote the recording to the script and start a new loop. */
    public static void onRewind(MinecraftServer server) {
        // The length is taken before startLoop moves loopStart. With WORLD_ECHO off, nothing is
        // promoted and the recording is discarded.
        recording.length = loopTick(server);
        script = on() ? recording : null;
        recording = new Timeline();
        startLoop(server);
    }

    private static void startLoop(MinecraftServer server) {
        // The loop start is an absolute server tick. Every recorded tick is relative to it, so it
        // must be set before anything is recorded in the new loop.
        loopStart = server.getTickCount();
        wi = bi = si = ci = 0;
        // lastClear = -1 alone forces the first weather sample of the loop to count as a boundary.
        // The other last* fields are then overwritten by that sample.
        lastClear = -1;
        diverged.clear();
        naturalBirths.clear();
        ours.clear();
    }

    // -------------------------------------------------------------------------
    // The world's own random ticks
    // -------------------------------------------------------------------------

    /**
     * Called before a random block tick. Returns true when the tick should be skipped: during replay the
     * changes at this position come from the script. Otherwise counts the tick as running, so that the
     * block changes it makes are recorded.
     */
    public static boolean enterRandomTick(ServerLevel level, BlockPos pos) {
        MinecraftServer server = level.getServer();
        if (ModConfig.ECHO_WORLD_TICKS.get() && replaying(server)) {
            LongOpenHashSet set = script.ticked.get(level.dimension());
            // Skipped before the depth is raised, so nothing this tick would have changed gets
            // recorded.
            if (set != null && set.contains(pos.asLong())) return true;
        }
        randomTickDepth++;
        return false;
    }

    /** Called after a random block tick. */
    public static void exitRandomTick() {
        // The guard keeps an exit without a matching enter, such as after a skipped tick, from
        // driving the depth negative.
        if (randomTickDepth > 0) randomTickDepth--;
    }

    /** Called on block changes; records those made during a random tick. */
    public static void onBlockChange(Level level, BlockPos pos, BlockState before, BlockState after) {
        if (randomTickDepth == 0) return;                              // only the world's own ticks echo
        if (!(level instanceof ServerLevel serverLevel)
                || !on() || !ModConfig.ECHO_WORLD_TICKS.get()) return;
        recordChange(serverLevel, pos.asLong(), before, after);
    }

    private static void recordChange(ServerLevel sl, long pos, BlockState before, BlockState after) {
        // Each list has its own cap, so up to MAX_EVENTS entries of every kind can be kept.
        if (recording.changes.size() >= MAX_EVENTS) return;
        recording.changes.add(new Change(loopTick(sl.getServer()), sl.dimension(), pos, before, after));
        // The position is recorded only while the change list is under its cap. Past the cap,
        // random ticks at new positions are not skipped on replay.
        recording.ticked.computeIfAbsent(sl.dimension(), d -> new LongOpenHashSet()).add(pos);
    }

    // -------------------------------------------------------------------------
    // Spawns, lightning and fights
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!on() || !ModConfig.ECHO_SPAWNS.get()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        MobSpawnType type = event.getSpawnType();
        // Only the world's own spawns are handled. Spawner, egg and command spawns are neither
        // recorded nor cancelled.
        if (type != MobSpawnType.NATURAL && type != MobSpawnType.PATROL && type != MobSpawnType.EVENT) return;
        Mob mob = event.getEntity();
        if (ours.contains(mob.getUUID())) return;      // we conjured this one ourselves
        if (replaying(level.getServer())) {
            event.setSpawnCancelled(true);             // replay: the mob is arriving via the Spawn list
        } else {
            naturalBirths.add(mob.getUUID());          // record: capture its NBT once it has joined
        }
    }

    // Records natural lightning and spawns as they join, and lets replayed mobs follow their paths.
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (event.isCanceled() || !on()) return;      // cancelled by someone else: not ours to script

        Entity e = event.getEntity();
        MinecraftServer server = level.getServer();

        if (e instanceof LightningBolt bolt) {
            if (bolt.getCause() != null || !ModConfig.ECHO_LIGHTNING.get()) return;   // caused by a player: not weather
            // Removing the mark consumes it, so each replayed bolt is let through once. It then
            // falls through to be recorded again, so the next loop strikes it too. Natural bolts
            // are cancelled during replay.
            if (!ours.remove(bolt.getUUID()) && replaying(server)) {
                event.setCanceled(true);              // replay: the strike comes from the Bolt list
                return;
            }
            if (recording.bolts.size() < MAX_EVENTS) {
                recording.bolts.add(new Bolt(loopTick(server), level.dimension(),
                        bolt.getX(), bolt.getY(), bolt.getZ()));
            }
            return;
        }

        if (e instanceof Mob mob) {
            if (naturalBirths.remove(mob.getUUID())) {
                if (recording.spawns.size() < MAX_EVENTS) {
                    recording.spawns.add(new Spawn(loopTick(server), level.dimension(), fullNbt(mob)));
                }
            }
            if (e instanceof PathfinderMob pf) attachFollow(pf);
        }
    }

    /** A mob struck by a player leaves its recorded path. */
    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level() instanceof ServerLevel level) {
            // The absolute server tick is stored, not the loop tick. It is compared with
            // getTickCount() in FollowEcho, and the map is cleared at every loop start.
            diverged.put(mob.getUUID(), level.getServer().getTickCount());
        }
    }

    // -------------------------------------------------------------------------
    // The loop itself
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Random ticks are balanced by exitRandomTick; this reset keeps one that never exited from making
        // every later block change look like the world's own random tick.
        randomTickDepth = 0;

        if (!on()) return;
        int t = loopTick(server);

        // Replay runs before recordWeather, so weather set by the script this tick shows up as a
        // jump and is recorded again for the next loop.
        if (replaying(server)) replay(server, t);

        recordWeather(server, t);

        // Paths are sampled coarsely (once a second) and only for mobs near a player.
        if (t % 20 == 0 && ModConfig.ECHO_MOB_PATHS.get()) recordPaths(server, t / 20);
    }

    private static void replay(MinecraftServer server, int t) {
        Timeline s = script;

        if (ModConfig.ECHO_WEATHER.get()) {
            while (wi < s.weather.size() && s.weather.get(wi).tick() <= t) {
                Weather w = s.weather.get(wi++);
                // Only entries for exactly this tick are applied. Entries whose tick has already
                // passed, for example after ECHO_WEATHER was switched back on, are consumed
                // without effect. The bolt, spawn and change lists below instead fire every
                // overdue entry at once.
                if (w.tick() != t) continue;
                ServerLevelData ld = (ServerLevelData) server.overworld().getLevelData();
                ld.setClearWeatherTime(w.clear());
                ld.setRainTime(w.rain());
                ld.setThunderTime(w.thunder());
                ld.setRaining(w.raining());
                ld.setThundering(w.thundering());
            }
        }

        if (ModConfig.ECHO_LIGHTNING.get()) {
            while (bi < s.bolts.size() && s.bolts.get(bi).tick() <= t) {
                Bolt b = s.bolts.get(bi++);
                ServerLevel level = server.getLevel(b.dim());
                // A strike whose chunk is not loaded is consumed and not retried.
                if (level == null || !level.isLoaded(BlockPos.containing(b.x(), b.y(), b.z()))) continue;
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                if (bolt == null) continue;
                bolt.moveTo(b.x(), b.y(), b.z());
                ours.add(bolt.getUUID());     // tells this apart from a real storm we must not cancel
                level.addFreshEntity(bolt);
            }
        }

        if (ModConfig.ECHO_SPAWNS.get()) {
            while (si < s.spawns.size() && s.spawns.get(si).tick() <= t) {
                Spawn sp = s.spawns.get(si++);
                ServerLevel level = server.getLevel(sp.dim());
                if (level == null) continue;        // dimension not loaded: skip it
                // The tag is loaded from a copy so that the stored tag stays as captured and can
                // be re-recorded unchanged below. It keeps the original UUID, so the presence
                // check skips a mob that is still alive in the level rather than spawning a
                // duplicate.
                Entity e = EntityType.loadEntityRecursive(sp.nbt().copy(), level, loaded -> loaded);
                if (e == null || level.getEntity(e.getUUID()) != null) continue;   // failed to load, or already present
                ours.add(e.getUUID());
                // The re-recorded entry uses the tick it was actually replayed at, which can be
                // later than the original tick.
                if (level.addFreshEntity(e) && recording.spawns.size() < MAX_EVENTS) {
                    // Re-record it so the next loop replays it too.
                    recording.spawns.add(new Spawn(t, sp.dim(), sp.nbt()));
                }
            }
        }

        if (ModConfig.ECHO_WORLD_TICKS.get()) {
            BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
            while (ci < s.changes.size() && s.changes.get(ci).tick() <= t) {
                Change c = s.changes.get(ci++);
                ServerLevel level = server.getLevel(c.dim());
                if (level == null) continue;
                mp.set(c.pos());
                if (!level.isLoaded(mp)) continue;
                // Only when the block is still what it was when recorded: a grove you cleared stays cleared.
                if (level.getBlockState(mp) != c.before()) continue;
                // UPDATE_ALL updates neighbours and sends the change to clients, as a normal block
                // change would.
                level.setBlock(mp, c.after(), Block.UPDATE_ALL);
                // Re-record it so the next loop replays it too.
                recordChange(level, c.pos(), c.before(), c.after());
            }
        }
    }

    private static void recordWeather(MinecraftServer server, int t) {
        if (!ModConfig.ECHO_WEATHER.get()) return;
        ServerLevelData ld = (ServerLevelData) server.overworld().getLevelData();
        int clear = ld.getClearWeatherTime();
        int rain = ld.getRainTime();
        int thunder = ld.getThunderTime();
        boolean raining = ld.isRaining();
        boolean thundering = ld.isThundering();
        // vanilla counts the weather timers down one per tick; record only when a timer jumps or a flag changes.
        boolean boundary = lastClear < 0
                || (clear != lastClear && clear != lastClear - 1)
                || (rain != lastRain && rain != lastRain - 1)
                || (thunder != lastThunder && thunder != lastThunder - 1)
                || raining != lastRaining
                || thundering != lastThundering;
        if (boundary && recording.weather.size() < MAX_EVENTS) {
            recording.weather.add(new Weather(t, clear, rain, thunder, raining, thundering));
        }
        lastClear = clear;
        lastRain = rain;
        lastThunder = thunder;
        lastRaining = raining;
        lastThundering = thundering;
    }

    // -------------------------------------------------------------------------
    // Paths: where mobs near players walked, followed again on the next loop.
    // -------------------------------------------------------------------------

    private static void recordPaths(MinecraftServer server, int second) {
        if (second >= PATH_SECONDS) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!(player.level() instanceof ServerLevel level)) continue;
            for (Mob mob : level.getEntitiesOfClass(Mob.class,
                    player.getBoundingBox().inflate(PATH_RADIUS))) {
                Track track = recording.paths.get(mob.getUUID());
                if (track == null) {
                    // The cap limits only new tracks. Mobs already tracked keep being sampled.
                    if (recording.paths.size() >= MAX_PATH_MOBS) continue;
                    track = new Track(second);
                    recording.paths.put(mob.getUUID(), track);
                }
                // For example, with a track starting at second 5 and sampled at second 130, i =
                // 375. This needs 378 floats, so a 180-float array grows to max(378, 360) = 378.
                int i = (second - track.start) * 3;
                if (i + 3 > track.xyz.length) {
                    float[] grown = nanArray(Math.max(i + 3, track.xyz.length * 2));
                    System.arraycopy(track.xyz, 0, grown, 0, track.xyz.length);
                    track.xyz = grown;
                }
                // Mobs that were already in the level when the script was set only get the goal
                // here, since their join event has passed.
                if (mob instanceof PathfinderMob pf) attachFollow(pf);  // mobs that joined earlier too
                track.xyz[i] = (float) mob.getX();
                track.xyz[i + 1] = (float) mob.getY();
                track.xyz[i + 2] = (float) mob.getZ();
            }
        }
    }

    private static void attachFollow(PathfinderMob mob) {
        if (!ModConfig.ECHO_MOB_PATHS.get() || script == null) return;
        if (!script.paths.containsKey(mob.getUUID())) return;    // nowhere recorded to follow
        // The weak set keeps a mob from getting the goal twice and drops mobs once they are no
        // longer referenced. It is not cleared on a new loop, because the goal itself checks
        // replaying().
        if (!withGoal.add(mob)) return;
        // Priority 0: the highest goal priority.
        mob.goalSelector.addGoal(0, new FollowEcho(mob));
    }

    private static Vec3 waypoint(UUID id, int second) {
        if (script == null || second < 0 || second >= PATH_SECONDS) return null;
        Track track = script.paths.get(id);
        if (track == null) return null;
        int i = (second - track.start) * 3;
        float[] arr = track.xyz;
        // NaN marks seconds when the mob was not near any player. The mob then has no waypoint and
        // the goal stops.
        if (i < 0 || i + 2 >= arr.length || Float.isNaN(arr[i])) return null;
        return new Vec3(arr[i], arr[i + 1], arr[i + 2]);
    }

    /**
     * Walks a replayed mob along its recorded path, aiming one second ahead, while it has no target and
     * has not been struck by a player recently.
     */
    private static final class FollowEcho extends Goal {
        private final PathfinderMob mob;
        private int repath;

        FollowEcho(PathfinderMob mob) {
            this.mob = mob;
            // Claiming MOVE at priority 0 keeps lower-priority movement goals from running while
            // the mob follows its path.
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        private Vec3 target() {
            MinecraftServer server = mob.level().getServer();
            if (server == null || !replaying(server) || mob.getTarget() != null) return null;
            Integer since = diverged.get(mob.getUUID());
            if (since != null) {
                // With FATE_CONVERGES the mob returns to its path 200 ticks after the fight; otherwise it stays off it.
                if (!ModConfig.FATE_CONVERGES.get() || server.getTickCount() - since < 200) return null;
                diverged.remove(mob.getUUID());
            }
            // The waypoint is taken one second ahead, so the mob heads to where it will be next.
            // For example, at loop tick 250 that is second 13.
            return waypoint(mob.getUUID(), loopTick(server) / 20 + 1);
        }

        @Override
        public boolean canUse() { return target() != null; }

        @Override
        public boolean canContinueToUse() { return target() != null; }

        @Override
        public boolean requiresUpdateEveryTick() { return false; }

        @Override
        public void tick() {
            // repath starts at 0, so the first call picks a target at once. After that the target
            // is picked every 10 calls to tick().
            if (--repath > 0) return;
            repath = 10;
            Vec3 to = target();
            // Within 1 block of the waypoint, the mob is left where it is.
            if (to == null || mob.position().distanceToSqr(to) <= 1.0) return;
            Path cur = mob.getNavigation().getPath();
            // Navigation is only reissued when the current path is done or ends more than 2 blocks
            // from the waypoint. This avoids restarting the pathfinding every time.
            if (cur == null || cur.isDone() || cur.getTarget().distSqr(BlockPos.containing(to)) > 4.0) {
                mob.getNavigation().moveTo(to.x, to.y, to.z, 1.0);
            }
        }
    }

    /** The entity's full NBT with its type id, also when it cannot be saved as a passenger. */
    private static CompoundTag fullNbt(Entity e) {
        CompoundTag tag = new CompoundTag();
        // saveAsPassenger returns false for entities it will not save, such as riders. The
        // fallback adds the type id itself, because loadEntityRecursive needs "id" to know which
        // entity to create.
        if (!e.saveAsPassenger(tag)) {
            tag = e.saveWithoutId(new CompoundTag());
            ResourceLocation id = EntityType.getKey(e.getType());
            if (id != null) tag.putString("id", id.toString());
        }
        return tag;
    }
}
