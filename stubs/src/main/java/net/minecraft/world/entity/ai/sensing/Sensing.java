// Stand-in for Minecraft's Sensing.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    public boolean hasLineOfSight(Entity entity) {
        Vec3 a = mob.getEyePosition(), b = entity.getEyePosition();
        // Samples points a quarter block apart. The game ray-traces and caches the result for each
        // tick.
        int steps = (int) Math.ceil(Math.sqrt(a.distanceToSqr(b)) * 4);
        for (int i = 0; i < steps; i++) {
            double t = (double) i / steps;
            if (mob.level().getBlockState(BlockPos.containing(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t)).canOcclude()) return false;
        }
        return true;
    }
}
