// Stand-in for Create Nuclear's NuclearExplosionEntity: a plain entity.
package net.nuclearteam.createnuclear.content.explosion;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class NuclearExplosionEntity extends Entity {
    public NuclearExplosionEntity(EntityType<?> type, Level level) { super(type, level); }
}
