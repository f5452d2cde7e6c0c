// Stand-in for Minecraft's Goal.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public boolean requiresUpdateEveryTick() { return false; }
    public void setFlags(EnumSet<Flag> flagSet) { flags = flagSet; }

    public void start() {}

    public void stop() {}

    public void tick() {}

    public enum Flag { MOVE, LOOK, TARGET }
}
