// Stand-in for Minecraft's PathNavigation: straight to the target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.pathfinder.*;

public class PathNavigation {
    protected final Mob mob;
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }
    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(new Path(BlockPos.containing(x, y, z)), speed); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(new Path(entity.blockPosition()), speed); }

    public boolean moveTo(Path path, double speed) {
        speedModifier = speed;
        return (this.path = path) != null;
    }

    public Path getPath() { return path; }
    public boolean isDone() { return path == null || path.isDone(); }
    public void stop() { path = null; }

    public void tick() {
        if (isDone()) return;
        BlockPos target = path.getTarget();
        double dx = target.getX() + 0.5 - mob.getX(), dy = target.getY() - mob.getY(), dz = target.getZ() + 0.5 - mob.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double f = dist < 1.0E-6 ? 0 : Math.min(dist, speedModifier * 0.2) / dist;
        // The mob is moved directly, ignoring blocks and gravity. The game steers it through its
        // move control.
        mob.setPos(mob.getX() + dx * f, mob.getY() + dy * f, mob.getZ() + dz * f);
        if (dist * (1 - f) <= 1.0) path.advance();
    }
}
