// Stand-in for Minecraft's net.minecraft.server.bossevents.CustomBossEvent: a command-made boss bar with its value, max and viewers.
package net.minecraft.server.bossevents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CustomBossEvent {
    private final ResourceLocation id;
    // Viewers by UUID (offline ones too); getPlayers() gives those online.
    private final Set<UUID> players = new LinkedHashSet<>();
    MinecraftServer server;
    private final Component name;
    private int value;
    private int max = 100;
    private boolean visible = true;

    public CustomBossEvent(ResourceLocation id, Component name) {
        this.id = id;
        this.name = name;
    }

    public ResourceLocation getTextId() {
        return id;
    }

    public Component getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void removeAllPlayers() {
        players.clear();
    }

    public Collection<ServerPlayer> getPlayers() {
        List<ServerPlayer> online = new ArrayList<>();
        if (server == null) return online;
        for (UUID uuid : players) {
            ServerPlayer p = server.getPlayerList().getPlayer(uuid);
            if (p != null) online.add(p);
        }
        return online;
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", name.getString());
        tag.putBoolean("Visible", visible);
        tag.putInt("Value", value);
        tag.putInt("Max", max);
        ListTag list = new ListTag();
        for (UUID uuid : players) list.add(StringTag.valueOf(uuid.toString()));
        tag.put("Players", list);
        return tag;
    }

    public static CustomBossEvent load(CompoundTag tag, ResourceLocation id, HolderLookup.Provider registries) {
        CustomBossEvent event = new CustomBossEvent(id, Component.literal(tag.getString("Name")));
        event.setVisible(tag.getBoolean("Visible"));
        event.setValue(tag.getInt("Value"));
        event.setMax(tag.getInt("Max"));
        ListTag list = tag.getList("Players", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) event.players.add(UUID.fromString(list.getString(i)));
        return event;
    }
}
