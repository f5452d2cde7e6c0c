// Stand-in for NeoForge's PartEntity.
package net.neoforged.neoforge.entity;

import net.minecraft.world.entity.*;

public abstract class PartEntity<T extends Entity> extends Entity {
    /**
     * Keeps no parent, unlike NeoForge's getParent.
     */
    public PartEntity(T parent) { super(parent.getType(), parent.level()); }
}
