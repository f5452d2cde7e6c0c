// Stand-in for Create's AbstractContraptionEntity: the entity an assembled contraption's blocks become.
package com.simibubi.create.content.contraptions;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class AbstractContraptionEntity extends Entity {
    protected AbstractContraptionEntity(EntityType<?> type, Level level) { super(type, level); }
}
