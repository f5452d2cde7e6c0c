package com.example.returnbydeath.compat;

import com.example.returnbydeath.ReturnByDeath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Twilight Forest: a landmark conquered during a rewound loop (its boss beaten) keeps its
 * "conquered" flag in its structure start, which the block journal does not cover. Each landmark
 * start is noted with its flag as of the checkpoint (or as of its chunk's first load in the loop);
 * a rewind un-conquers those that were not conquered then. Reached by reflection: the chunk's
 * {@code getAllStarts()} and the starts extending TFStructureStart ({@code isConquered()},
 * {@code setConquered(boolean)}).
 */
@EventBusSubscriber(modid = "returnbydeath")
public final class TwilightConquest {
    private TwilightConquest() {}

    private static final String START = "twilightforest.world.components.structures.start.TFStructureStart";

    /** A landmark: its dimension, the chunk holding its start, and its structure. */
    private record Landmark(ResourceKey<Level> dim, long chunk, Object structure) {}

    /** Each landmark seen since the checkpoint, with whether it was conquered then. */
    private static final Map<Landmark, Boolean> conqueredThen = new HashMap<>();

    private static boolean on() {
        return ModList.get().isLoaded("twilightforest");
    }

    /** A checkpoint: every landmark's flag as of now. Those in unloaded chunks are read again when their chunk loads. */
    public static void reset() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (!on() || server == null) {
            conqueredThen.clear();
            return;
        }
        for (Iterator<Map.Entry<Landmark, Boolean>> it = conqueredThen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Landmark, Boolean> e = it.next();
            Object start = start(server, e.getKey(), false);
            Boolean now = start == null ? null : conquered(start);
            if (now == null) it.remove();
            else e.setValue(now);
        }
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk) || !on()) return;
        for (Map.Entry<?, ?> e : starts(chunk).entrySet()) {
            Boolean now = conquered(e.getValue());
            if (now != null) conqueredThen.putIfAbsent(new Landmark(level.dimension(), chunk.getPos().toLong(), e.getKey()), now);
        }
    }

    /** Un-conquers the landmarks conquered since the checkpoint; returns how many. */
    public static int rewind(MinecraftServer server) {
        if (server == null || !on()) return 0;
        int count = 0;
        for (Map.Entry<Landmark, Boolean> e : conqueredThen.entrySet()) {
            if (e.getValue()) continue;
            Object start = start(server, e.getKey(), true);
            if (start == null || !Boolean.TRUE.equals(conquered(start))) continue;
            try {
                start.getClass().getMethod("setConquered", boolean.class).invoke(start, false);
                ChunkPos cp = new ChunkPos(e.getKey().chunk());
                server.getLevel(e.getKey().dim()).getChunk(cp.x, cp.z).setUnsaved(true);
                count++;
            } catch (ReflectiveOperationException | RuntimeException ex) {
                ReturnByDeath.LOGGER.warn("[RBD] Twilight Forest: could not un-conquer a landmark: {}", ex.toString());
            }
        }
        return count;
    }

    /** The landmark's start, or null; {@code load} loads its chunk when it is not loaded. */
    private static Object start(MinecraftServer server, Landmark l, boolean load) {
        ServerLevel level = server.getLevel(l.dim());
        if (level == null) return null;
        ChunkPos cp = new ChunkPos(l.chunk());
        LevelChunk chunk = load ? level.getChunk(cp.x, cp.z) : level.getChunkSource().getChunkNow(cp.x, cp.z);
        return chunk == null ? null : starts(chunk).get(l.structure());
    }

    private static Map<?, ?> starts(LevelChunk chunk) {
        try {
            return (Map<?, ?>) chunk.getClass().getMethod("getAllStarts").invoke(chunk);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Map.of();
        }
    }

    /** The start's flag, or null when it is not a Twilight Forest landmark. */
    private static Boolean conquered(Object start) {
        for (Class<?> c = start.getClass(); c != null; c = c.getSuperclass()) {
            if (!c.getName().equals(START)) continue;
            try {
                return (Boolean) start.getClass().getMethod("isConquered").invoke(start);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
