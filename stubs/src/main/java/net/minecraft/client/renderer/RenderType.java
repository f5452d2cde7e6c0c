// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named vertex format plus its render state.
package net.minecraft.client.renderer;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> MEMO = new ConcurrentHashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private CompositeState state;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        RenderType type = new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::setupRenderState),
                () -> state.shards.forEach(RenderStateShard::clearRenderState));
        type.state = state;
        return type;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture, boolean outline) {
        return MEMO.computeIfAbsent("entity_cutout_no_cull/" + texture + "/" + outline, key -> create(
                "entity_cutout_no_cull", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false,
                CompositeState.builder()
                        .setShaderState(RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER)
                        .setTextureState(new TextureStateShard(texture, false, false))
                        .setTransparencyState(NO_TRANSPARENCY)
                        .setCullState(NO_CULL)
                        .setLightmapState(LIGHTMAP)
                        .setOverlayState(OVERLAY)
                        .createCompositeState(outline)));
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return entityCutoutNoCull(texture, true);
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    /** Stand-in: the state a type made by {@link #create} was built from, else null. */
    public CompositeState state() {
        return state;
    }

    public static final class CompositeState {
        public final EmptyTextureStateShard textureState;
        public final ShaderStateShard shaderState;
        public final TransparencyStateShard transparencyState;
        public final DepthTestStateShard depthTestState;
        public final CullStateShard cullState;
        public final LightmapStateShard lightmapState;
        public final OverlayStateShard overlayState;
        final List<RenderStateShard> shards;

        private CompositeState(CompositeStateBuilder b, boolean outline) {
            textureState = b.textureState;
            shaderState = b.shaderState;
            transparencyState = b.transparencyState;
            depthTestState = b.depthTestState;
            cullState = b.cullState;
            lightmapState = b.lightmapState;
            overlayState = b.overlayState;
            shards = List.of(textureState, shaderState, transparencyState, depthTestState, cullState, lightmapState,
                    overlayState);
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = NO_TEXTURE;
            private ShaderStateShard shaderState = new ShaderStateShard(() -> null);
            private TransparencyStateShard transparencyState = NO_TRANSPARENCY;
            private DepthTestStateShard depthTestState = LEQUAL_DEPTH_TEST;
            private CullStateShard cullState = CULL;
            private LightmapStateShard lightmapState = NO_LIGHTMAP;
            private OverlayStateShard overlayState = NO_OVERLAY;

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard textureState) {
                this.textureState = Objects.requireNonNull(textureState);
                return this;
            }

            public CompositeStateBuilder setShaderState(ShaderStateShard shaderState) {
                this.shaderState = Objects.requireNonNull(shaderState);
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard transparencyState) {
                this.transparencyState = Objects.requireNonNull(transparencyState);
                return this;
            }

            public CompositeStateBuilder setDepthTestState(DepthTestStateShard depthTestState) {
                this.depthTestState = Objects.requireNonNull(depthTestState);
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard cullState) {
                this.cullState = Objects.requireNonNull(cullState);
                return this;
            }

            public CompositeStateBuilder setLightmapState(LightmapStateShard lightmapState) {
                this.lightmapState = Objects.requireNonNull(lightmapState);
                return this;
            }

            public CompositeStateBuilder setOverlayState(OverlayStateShard overlayState) {
                this.overlayState = Objects.requireNonNull(overlayState);
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(this, outline);
            }
        }
    }
}
