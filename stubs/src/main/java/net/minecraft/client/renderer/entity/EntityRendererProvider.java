// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: makes a renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.*;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Only bakes layers, unlike Minecraft's richer context.
     */
    class Context {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return EntityModelSet.LAYERS.get(layer).bakeRoot();
        }
    }
}
