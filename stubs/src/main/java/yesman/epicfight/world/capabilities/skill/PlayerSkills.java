// Stand-in for Epic Fight's PlayerSkills: the skill learned in each slot.
package yesman.epicfight.world.capabilities.skill;

import java.util.*;
import net.minecraft.nbt.CompoundTag;

public class PlayerSkills {
    public final Map<String, String> slots = new HashMap<>();

    public CompoundTag write(CompoundTag tag) {
        slots.forEach(tag::putString);
        return tag;
    }

    public void read(CompoundTag tag) {
        slots.clear();
        tag.getAllKeys().forEach(k -> slots.put(k, tag.getString(k)));
    }
}
