// Stand-in for Minecraft's NaturalSpawner.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;

public final class NaturalSpawner {
    public static Mob spawnMob(ServerLevel level, EntityType<? extends Mob> type, BlockPos pos) {
        return type.spawn(level, pos, MobSpawnType.NATURAL);
    }
}
