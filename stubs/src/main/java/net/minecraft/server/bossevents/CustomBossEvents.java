// Stand-in for Minecraft's net.minecraft.server.bossevents.CustomBossEvents: the server's command-made boss bars by id.
package net.minecraft.server.bossevents;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public class CustomBossEvents {
    private final Map<ResourceLocation, CustomBossEvent> events = new LinkedHashMap<>();
    private final MinecraftServer server;

    /** Stand-in constructor: the server lets a bar find its online viewers. */
    public CustomBossEvents(MinecraftServer server) {
        this.server = server;
    }

    public CustomBossEvent get(ResourceLocation id) {
        return events.get(id);
    }

    public CustomBossEvent create(ResourceLocation id, Component name) {
        CustomBossEvent event = new CustomBossEvent(id, name);
        event.server = server;
        events.put(id, event);
        return event;
    }

    public void remove(CustomBossEvent event) {
        events.remove(event.getTextId());
    }

    public Collection<CustomBossEvent> getEvents() {
        return events.values();
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        for (CustomBossEvent event : events.values()) tag.put(event.getTextId().toString(), event.save(registries));
        return tag;
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.parse(key);
            CustomBossEvent event = CustomBossEvent.load(tag.getCompound(key), id, registries);
            event.server = server;
            events.put(id, event);
        }
    }
}
