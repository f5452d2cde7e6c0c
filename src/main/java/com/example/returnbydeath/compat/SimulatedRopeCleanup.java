package com.example.returnbydeath.compat;

import com.example.returnbydeath.ReturnByDeath;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

/**
 * Create: Simulated rope strands live in memory only, while their ends are saved in the NBT of the
 * block entities they hang from. A strand built during a rewound loop would stay hanging with
 * nothing holding it: a strand with an end on a position the rewind touched, whose UUID neither end
 * block entity still holds, is removed. Reached by reflection: the level's strand manager
 * ({@code get(Level)}, {@code getStrands()} as a collection or map, {@code removeStrand(UUID)}) and
 * its strands ({@code getId()}, {@code getStart()}, {@code getEnd()}).
 */
public final class SimulatedRopeCleanup {
    private SimulatedRopeCleanup() {}

    private static final String MANAGER = "dev.simulated_team.simulated.content.ropes.RopeStrandManager";

    public static int removeOrphanedRopes(ServerLevel level, LongSet positions) {
        if (level == null || positions.isEmpty() || !ModList.get().isLoaded("simulated")) return 0;
        try {
            Object manager = Class.forName(MANAGER).getMethod("get", Level.class).invoke(null, level);
            if (manager == null) return 0;
            Object strands = manager.getClass().getMethod("getStrands").invoke(manager);
            Collection<?> all = strands instanceof Map<?, ?> map ? map.values() : (Collection<?>) strands;
            List<UUID> orphans = new ArrayList<>();
            for (Object strand : all) {
                UUID id = (UUID) call(strand, "getId");
                BlockPos start = (BlockPos) call(strand, "getStart"), end = (BlockPos) call(strand, "getEnd");
                if (!positions.contains(start.asLong()) && !positions.contains(end.asLong())) continue;
                if (!claims(level, start, id) && !claims(level, end, id)) orphans.add(id);
            }
            Method remove = manager.getClass().getMethod("removeStrand", UUID.class);
            for (UUID id : orphans) remove.invoke(manager, id);
            return orphans.size();
        } catch (ReflectiveOperationException | RuntimeException e) {
            ReturnByDeath.LOGGER.warn("[RBD] Simulated: the rope cleanup failed: {}", e.toString());
            return 0;
        }
    }

    private static Object call(Object o, String method) throws ReflectiveOperationException {
        return o.getClass().getMethod(method).invoke(o);
    }

    /** True when the block entity at {@code pos} still holds the strand, or when its chunk is not loaded (unknown: kept). */
    private static boolean claims(ServerLevel level, BlockPos pos, UUID id) {
        if (!level.isLoaded(pos)) return true;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return false;
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        IntArrayTag asInts = new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
        return holds(be.saveWithFullMetadata(level.registryAccess()), asInts, id.toString());
    }

    private static boolean holds(Tag tag, IntArrayTag asInts, String asString) {
        if (tag.equals(asInts) || (tag instanceof StringTag s && s.getAsString().equals(asString))) return true;
        if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) if (holds(c.get(key), asInts, asString)) return true;
        } else if (tag instanceof ListTag list) {
            for (Tag t : list) if (holds(t, asInts, asString)) return true;
        }
        return false;
    }
}
