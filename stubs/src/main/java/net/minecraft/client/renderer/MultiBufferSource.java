// Stand-in for Minecraft's MultiBufferSource: endBatch keeps what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
   final class BufferSource implements MultiBufferSource {
      private final List<VertexConsumer> pending = new ArrayList<>();
      public final List<String> drawn = new ArrayList<>();

      /**
       * Every call makes a new buffer; Minecraft's reuses one per type.
       */
      public VertexConsumer getBuffer(RenderType type) {
         VertexConsumer buffer = new VertexConsumer("buffer " + type.name());
         pending.add(buffer);
         return buffer;
      }

      public void endBatch() {
         pending.forEach(buffer -> drawn.add(buffer.toString()));
         pending.clear();
      }
   }
}
