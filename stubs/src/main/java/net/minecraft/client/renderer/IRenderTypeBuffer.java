// Stand-in for Minecraft's net.minecraft.client.renderer.IRenderTypeBuffer, which cannot be had here.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.IVertexBuilder;

public interface IRenderTypeBuffer {
    static IRenderTypeBuffer.Impl func_228455_a_(BufferBuilder builder) {
        return new IRenderTypeBuffer.Impl(builder);
    }

    IVertexBuilder getBuffer(RenderType renderType);

    class Impl implements IRenderTypeBuffer {
        private final BufferBuilder builder;
        private final Map<RenderType, Long> drawnVertices = new LinkedHashMap<>();
        private RenderType lastState;

        protected Impl(BufferBuilder builder) {
            this.builder = builder;
        }

        @Override
        public IVertexBuilder getBuffer(RenderType renderType) {
            if (lastState != renderType) {
                if (lastState != null) {
                    func_228462_a_(lastState);
                }
                builder.func_181668_a(renderType.func_228663_p_(), renderType.func_228664_q_());
                lastState = renderType;
            }
            return builder;
        }

        public void func_228461_a_() {
            if (lastState != null) {
                func_228462_a_(lastState);
            }
        }

        public void func_228462_a_(RenderType renderType) {
            if (renderType == lastState && builder.func_227834_j_()) {
                // The finished batch is only counted per render type; Minecraft's endBatch draws
                // it with the type's render state set up.
                long count = builder.func_178977_d();
                Long before = drawnVertices.get(renderType);
                drawnVertices.put(renderType, before == null ? count : before + count);
                lastState = null;
            }
        }

        public Map<RenderType, Long> getDrawnVertices() {
            return drawnVertices;
        }
    }
}
