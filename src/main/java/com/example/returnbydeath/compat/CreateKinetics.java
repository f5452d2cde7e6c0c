package com.example.returnbydeath.compat;

import com.example.returnbydeath.ReturnByDeath;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

/**
 * Create: a kinetic block entity put back by a rewind still carries the speed and network of the
 * checkpoint, while the network around it changed. Detaching and attaching it again makes Create
 * rebuild the network. Reached by reflection, so the mod needs no Create jar to build.
 */
public final class CreateKinetics {
    private CreateKinetics() {}

    private static final String KINETIC = "com.simibubi.create.content.kinetics.base.KineticBlockEntity";

    /** Rebuilds every restored kinetic block entity in a loaded chunk; returns how many. */
    public static int rebuild(MinecraftServer server,
                              Map<ResourceKey<Level>, Long2ObjectOpenHashMap<BlockState>> blockChanges,
                              Map<ResourceKey<Level>, Long2ObjectOpenHashMap<CompoundTag>> blockEntityChanges) {
        if (server == null || !ModList.get().isLoaded("create")) return 0;
        Set<ResourceKey<Level>> dims = new HashSet<>(blockChanges.keySet());
        dims.addAll(blockEntityChanges.keySet());
        int rebuilt = 0;
        for (ResourceKey<Level> dim : dims) {
            ServerLevel level = server.getLevel(dim);
            if (level == null) continue;
            LongOpenHashSet positions = new LongOpenHashSet();
            if (blockChanges.containsKey(dim)) positions.addAll(blockChanges.get(dim).keySet());
            if (blockEntityChanges.containsKey(dim)) positions.addAll(blockEntityChanges.get(dim).keySet());
            for (long key : positions) {
                BlockPos pos = BlockPos.of(key);
                if (!level.isLoaded(pos)) continue;
                BlockEntity be = level.getBlockEntity(pos);
                if (be == null || !isKinetic(be.getClass())) continue;
                try {
                    be.getClass().getMethod("detachKinetics").invoke(be);
                    be.getClass().getMethod("attachKinetics").invoke(be);
                    rebuilt++;
                } catch (ReflectiveOperationException | RuntimeException e) {
                    ReturnByDeath.LOGGER.warn("[RBD] Create: could not rebuild the kinetics at {}: {}", pos, e.toString());
                }
            }
        }
        return rebuilt;
    }

    private static boolean isKinetic(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass())
            if (c.getName().equals(KINETIC)) return true;
        return false;
    }
}
