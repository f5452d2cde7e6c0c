// Stand-in for Minecraft's SynchedEntityData: a plain map (server and client share entities).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static int nextId;
    private final SyncedDataHolder holder;
    private final Map<Integer, Object> values;

    private SynchedEntityData(SyncedDataHolder holder, Map<Integer, Object> values) {
        this.holder = holder;
        this.values = values;
    }

    // one numbering for all classes, so a subclass's ids never clash with its superclasses'
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        // No cap on ids here; Minecraft rejects ids above 254.
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    /**
     * An id never defined gives null here, where Minecraft raises an error.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) { return (T) values.get(accessor.id()); }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(values.put(accessor.id(), value), value)) holder.onSyncedDataUpdated(accessor);
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<Integer, Object> defined = new HashMap<>();

        public Builder(SyncedDataHolder holder) { this.holder = holder; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            defined.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(holder, defined); }
    }
}
