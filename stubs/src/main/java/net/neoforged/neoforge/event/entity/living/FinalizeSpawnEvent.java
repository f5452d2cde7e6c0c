// Stand-in for NeoForge's FinalizeSpawnEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class FinalizeSpawnEvent extends EntityEvent implements ICancellableEvent {
    private final MobSpawnType spawnType;
    private boolean spawnCancelled;

    /**
     * Drops the level and coordinates, so getLevel reads the mob's level; NeoForge keeps and
     * exposes them.
     */
    public FinalizeSpawnEvent(Mob mob, ServerLevel level, double x, double y, double z, MobSpawnType spawnType) {
        super(mob);
        this.spawnType = spawnType;
    }

    @Override
    public Mob getEntity() { return (Mob) super.getEntity(); }

    public LevelAccessor getLevel() { return getEntity().level(); }

    public MobSpawnType getSpawnType() { return spawnType; }

    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }

    public boolean isSpawnCancelled() { return spawnCancelled; }
}
