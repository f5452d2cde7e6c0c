// Stand-in for Player2NPC's IEntityPersistentData, which its mixin gives every entity: the entity's persistent data.
package com.goodbird.player2npc.mixins;

import net.minecraft.nbt.CompoundTag;

public interface IEntityPersistentData {
    CompoundTag getPersistentData();
}
