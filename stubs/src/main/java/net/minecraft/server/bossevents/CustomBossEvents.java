// Stand-in for Minecraft's CustomBossEvents.
package net.minecraft.server.bossevents;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CustomBossEvents {
    /**
     * Keeps insertion order; Minecraft uses a plain hash map, whose order is unspecified.
     */
    private final Map<ResourceLocation, CustomBossEvent> events = new LinkedHashMap<>();

    public CustomBossEvent create(ResourceLocation id, Component name) {
        CustomBossEvent event = new CustomBossEvent(id, name);
        events.put(id, event);
        return event;
    }

    public void remove(CustomBossEvent event) { events.remove(event.getTextId()); }
    public Collection<CustomBossEvent> getEvents() { return events.values(); }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        events.forEach((id, event) -> tag.put(id.toString(), event.save(registries)));
        return tag;
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.parse(key);
            events.put(id, CustomBossEvent.load(tag.getCompound(key), id, registries));
        }
    }
}
