// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob along its path (straight, ignoring blocks).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(BlockPos target, int accuracy) {
        return new Path(target.immutable());
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity.blockPosition(), 1), speed);
    }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return path != null;
    }

    public Path getPath() {
        return path;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public void stop() {
        path = null;
    }

    /** Steps speed * 0.2 blocks toward the target block's bottom centre; within a block of it the path is done. */
    public void tick() {
        if (isDone()) return;
        BlockPos target = path.getTarget();
        double dx = target.getX() + 0.5 - mob.getX();
        double dy = target.getY() - mob.getY();
        double dz = target.getZ() + 0.5 - mob.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = Math.min(dist, speedModifier * 0.2);
        if (dist > 1.0E-6) {
            mob.setPos(mob.getX() + dx / dist * step, mob.getY() + dy / dist * step, mob.getZ() + dz / dist * step);
            if (dx != 0 || dz != 0) mob.setYRot((float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f);
        }
        if (dist - step <= 1.0) path.advance();
    }
}
