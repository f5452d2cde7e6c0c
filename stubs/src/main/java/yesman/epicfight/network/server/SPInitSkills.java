// Stand-in for Epic Fight's SPInitSkills: the message giving a client its player's skills.
package yesman.epicfight.network.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.world.capabilities.skill.PlayerSkills;

public record SPInitSkills(CompoundTag skills) implements CustomPacketPayload {
    public SPInitSkills(PlayerSkills skills) { this(skills.write(new CompoundTag())); }

    @Override
    public Type<SPInitSkills> type() { return new Type<>(ResourceLocation.fromNamespaceAndPath("epicfight", "init_skills")); }
}
