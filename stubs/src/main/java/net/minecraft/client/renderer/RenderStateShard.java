// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard: one named piece of render state.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    public static final TransparencyStateShard NO_TRANSPARENCY =
            new TransparencyStateShard("no_transparency", RenderSystem::disableBlend, () -> { });
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY =
            new TransparencyStateShard("translucent_transparency", RenderSystem::enableBlend, RenderSystem::disableBlend);
    public static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("always", false);
    public static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=", true);
    public static final ShaderStateShard RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER =
            new ShaderStateShard("rendertype_entity_cutout_no_cull");
    public static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER =
            new ShaderStateShard("rendertype_entity_translucent_emissive");
    public static final EmptyTextureStateShard NO_TEXTURE = new EmptyTextureStateShard();
    public static final CullStateShard CULL = new CullStateShard(true);
    public static final CullStateShard NO_CULL = new CullStateShard(false);
    public static final LightmapStateShard LIGHTMAP = new LightmapStateShard(true);
    public static final LightmapStateShard NO_LIGHTMAP = new LightmapStateShard(false);
    public static final OverlayStateShard OVERLAY = new OverlayStateShard(true);
    public static final OverlayStateShard NO_OVERLAY = new OverlayStateShard(false);

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String functionName, boolean test) {
            super("depth_test[" + functionName + "]",
                    test ? RenderSystem::enableDepthTest : RenderSystem::disableDepthTest,
                    RenderSystem::enableDepthTest);
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            this("shader", shader);
        }

        // The game's own shaders are not loaded by the stand-in; they are known by name only.
        ShaderStateShard(String shaderName) {
            this(shaderName, () -> null);
        }

        private ShaderStateShard(String name, Supplier<ShaderInstance> shader) {
            super(name, () -> RenderSystem.setShader(shader), () -> { });
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() {
            super("no_texture", () -> { }, () -> { });
        }

        EmptyTextureStateShard(String name, Runnable setupState) {
            super(name, setupState, () -> { });
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]", () -> RenderSystem.setShaderTexture(0, texture));
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super(cull ? "cull" : "no_cull", () -> { }, () -> { });
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) {
            super(lightmap ? "lightmap" : "no_lightmap", () -> { }, () -> { });
        }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) {
            super(overlay ? "overlay" : "no_overlay", () -> { }, () -> { });
        }
    }
}
