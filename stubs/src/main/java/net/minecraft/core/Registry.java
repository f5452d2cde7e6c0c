// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        registerForHolder(registry, ResourceKey.create(registry.key(), name), value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        // Fails for any registry but MappedRegistry; Minecraft accepts any WritableRegistry.
        return ((MappedRegistry<T>) registry).register(key, value);
    }
}
