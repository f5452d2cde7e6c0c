// Stand-in for First Aid's AbstractPlayerDamageModel: a player's body-part health.
package ichttt.mods.firstaid.api.damagesystem;

import net.minecraft.nbt.CompoundTag;

public class AbstractPlayerDamageModel {
    public float head = 4;
    public boolean resyncScheduled;

    /**
     * Saves only the head, unlike First Aid's full model.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putFloat("head", head);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) { head = tag.getFloat("head"); }

    public void scheduleResync() { resyncScheduled = true; }
}
