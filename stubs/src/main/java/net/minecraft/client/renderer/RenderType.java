// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<List<Object>, RenderType> CUTOUT_NO_CULL = new ConcurrentHashMap<>();

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    /**
     * Format, mode, buffer size, flags and composite state are all discarded, so a type keeps only
     * its name; in Minecraft the state's shards set up drawing.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, null, null);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture, boolean outline) {
        return CUTOUT_NO_CULL.computeIfAbsent(List.of(texture, outline), k -> create("entity_cutout_no_cull",
                DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false, CompositeState.builder()
                        .setShaderState(RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER)
                        .setTextureState(new TextureStateShard(texture, false, false))
                        .createCompositeState(outline)));
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return entityCutoutNoCull(texture, true);
    }

    public static final class CompositeState {
        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            public CompositeStateBuilder setTextureState(TextureStateShard shard) { return this; }
            public CompositeStateBuilder setShaderState(ShaderStateShard shard) { return this; }
            public CompositeStateBuilder setTransparencyState(TransparencyStateShard shard) { return this; }
            public CompositeStateBuilder setDepthTestState(DepthTestStateShard shard) { return this; }
            public CompositeState createCompositeState(boolean outline) { return new CompositeState(); }
        }
    }
}
