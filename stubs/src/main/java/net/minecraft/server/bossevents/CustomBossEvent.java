// Stand-in for Minecraft's CustomBossEvent.
package net.minecraft.server.bossevents;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class CustomBossEvent {
    private final ResourceLocation id;
    private final Component name;
    private final Set<UUID> players = new LinkedHashSet<>();
    private int value;

    public CustomBossEvent(ResourceLocation id, Component name) {
        this.id = id;
        this.name = name;
    }

    public ResourceLocation getTextId() { return id; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public void removeAllPlayers() { players.clear(); }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Saves only the plain text of the name, so styling is lost, while Minecraft saves the
        // full component as JSON.
        tag.putString("Name", name.getString());
        tag.putInt("Value", value);
        CompoundTag viewers = new CompoundTag();
        players.forEach(uuid -> viewers.putBoolean(uuid.toString(), true));
        tag.put("Players", viewers);
        return tag;
    }

    public static CustomBossEvent load(CompoundTag tag, ResourceLocation id, HolderLookup.Provider registries) {
        CustomBossEvent event = new CustomBossEvent(id, Component.literal(tag.getString("Name")));
        event.value = tag.getInt("Value");
        tag.getCompound("Players").getAllKeys().forEach(uuid -> event.players.add(UUID.fromString(uuid)));
        return event;
    }
}
