// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers: renderer providers by entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> entityType,
            EntityRendererProvider<T> provider) {
        PROVIDERS.put(entityType, provider);
        RENDERERS.remove(entityType);
    }

    /** Stand-in: a new renderer for the type from its registered provider, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> create(EntityType<? extends T> entityType) {
        EntityRendererProvider<T> provider = (EntityRendererProvider<T>) PROVIDERS.get(entityType);
        if (provider == null) return null;
        return provider.create(new EntityRendererProvider.Context(Minecraft.getInstance().getEntityModels()));
    }

    /** Stand-in: the shared renderer of an entity's type (made on first use), or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<? super T> rendererFor(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?> renderer = RENDERERS.get(type);
        if (renderer == null && PROVIDERS.containsKey(type)) {
            renderer = create(type);
            RENDERERS.put(type, renderer);
        }
        return (EntityRenderer<? super T>) renderer;
    }
}
