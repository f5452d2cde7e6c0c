// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers: renderers by entity type.
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.minecraft.world.entity.*;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> entityType,
            EntityRendererProvider<T> provider) {
        // Builds at once; Minecraft builds renderers from providers on resource reload.
        RENDERERS.put(entityType, provider.create(new EntityRendererProvider.Context()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<? super T> rendererFor(T entity) {
        return (EntityRenderer<? super T>) RENDERERS.get(entity.getType());
    }
}
