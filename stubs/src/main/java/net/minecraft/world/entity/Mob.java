// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.nbt.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.ai.sensing.*;
import net.minecraft.world.level.*;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    protected PathNavigation navigation = new PathNavigation(this, level());
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public PathNavigation getNavigation() { return navigation; }
    public Sensing getSensing() { return sensing; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isNoAi() { return noAi; }

    /**
     * Ticks only goals and navigation; Minecraft's Mob also ticks sensing, targeting and controls,
     * and adds the entity id to the tick parity.
     */
    protected void serverAiStep() {
        if (noAi) return;
        if (tickCount % 2 != 0 && tickCount > 1) goalSelector.tickRunningGoals(false);
        else goalSelector.tick();
        navigation.tick();
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("NoAI", noAi);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
    }
}
