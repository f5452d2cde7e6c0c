// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard: a named piece of render state.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY =
            new TransparencyStateShard("translucent_transparency", null, null);
    public static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("always", 519);
    public static final ShaderStateShard RENDERTYPE_ENTITY_CUTOUT_NO_CULL_SHADER = new ShaderStateShard();
    public static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard();

    protected final String name;

    /**
     * Setup and clear actions are dropped, so no shard changes render state; Minecraft runs them
     * in setupRenderState and clearRenderState.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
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
        /**
         * depthFunc is ignored.
         */
        public DepthTestStateShard(String functionName, int depthFunc) {
            super("depth_test[" + functionName + "]", null, null);
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard() {
            super("shader", null, null);
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]", null, null);
        }
    }
}
