// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * Stand-in buffers: each render type gets a counting consumer; {@link #endBatch()} "draws" a batch by
     * setting up and clearing its render state.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Batch> batches = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return batches.computeIfAbsent(renderType, type -> new Batch());
        }

        public void endBatch() {
            batches.keySet().forEach(this::endBatch);
        }

        public void endBatch(RenderType renderType) {
            Batch batch = batches.get(renderType);
            if (batch == null || batch.pending == 0) return;
            renderType.setupRenderState();
            renderType.clearRenderState();
            batch.pending = 0;
            batch.draws++;
        }

        private static final class Batch implements VertexConsumer {
            int vertices;
            int pending;
            int draws;

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices++;
                pending++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        }
    }
}
