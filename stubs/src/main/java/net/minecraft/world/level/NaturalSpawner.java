// Stand-in for Minecraft's net.minecraft.world.level.NaturalSpawner: the world's own mob spawns.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    /** Stand-in entry: creates the mob at {@code pos}, posts FinalizeSpawnEvent and adds it unless the spawn is cancelled. */
    public static Mob spawnMob(ServerLevel level, EntityType<? extends Mob> type, BlockPos pos, MobSpawnType spawnType) {
        return type.spawn(level, pos, spawnType);
    }
}
