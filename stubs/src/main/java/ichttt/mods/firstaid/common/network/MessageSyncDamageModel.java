// Stand-in for First Aid's MessageSyncDamageModel: a damage model sent to its player's client.
package ichttt.mods.firstaid.common.network;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.platform.Network;
import net.minecraft.nbt.CompoundTag;

public record MessageSyncDamageModel(CompoundTag model, boolean scaleMaxHealth) implements Network.Message {
    public MessageSyncDamageModel(AbstractPlayerDamageModel model, boolean scaleMaxHealth) { this(model.serializeNBT(), scaleMaxHealth); }
}
