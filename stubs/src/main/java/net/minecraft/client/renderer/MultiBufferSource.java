// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Counter> batches = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return batches.computeIfAbsent(renderType, type -> new Counter());
        }

        /**
         * Does nothing, unlike Minecraft, which draws and clears the pending buffers.
         */
        public void endBatch() {
        }

        public void endBatch(RenderType renderType) {
        }
    }

    /**
     * Only counts vertices; every setter ignores its arguments.
     */
    final class Counter implements VertexConsumer {
        public int vertices;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
        @Override
        public VertexConsumer setUv(float u, float v) { return this; }
        @Override
        public VertexConsumer setUv1(int u, int v) { return this; }
        @Override
        public VertexConsumer setUv2(int u, int v) { return this; }
        @Override
        public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }
}
