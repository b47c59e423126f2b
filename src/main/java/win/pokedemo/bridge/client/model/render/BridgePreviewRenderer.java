package win.pokedemo.bridge.client.model.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SubmitNodeCollector;

import win.pokedemo.bridge.common.CarrierRenderState;

/**
 * Submits species models. The project ships no model art, so every species is the same blank
 * upright quad, standing on the entity's feet.
 */
public final class BridgePreviewRenderer {
   private static final float MODEL_WIDTH = 0.8F;
   private static final float MODEL_HEIGHT = 1.0F;
   // Keeps the label clear of the model's top at any scale.
   private static final float LABEL_MARGIN = 0.3F;

   private BridgePreviewRenderer() {
   }

   /**
    * The bob comes before the species scale, so it stays 0.05 at any state scale, but a caller's
    * own scale still shrinks it.
    */
   public static void submitWorldState(CarrierRenderState state, PoseStack poseStack, SubmitNodeCollector collector, int light, float ageInSeconds) {
      poseStack.pushPose();
      // An idle bob of 0.05 blocks, so a standing model still looks alive.
      poseStack.translate(0.0D, Math.sin(ageInSeconds * 2.0F) * 0.05D, 0.0D);
      poseStack.scale(state.scale(), state.scale(), state.scale());
      collector.submitCustomGeometry(poseStack, RenderType.debugQuads(),
         (pose, consumer) -> quad(consumer, pose, MODEL_WIDTH / 2.0F, MODEL_HEIGHT, -1, light));
      poseStack.popPose();
   }

   public static float estimateLabelOffset(String species, float scale) {
      // The species is not used. At scale 1 the label sits 1.3 above the feet.
      return MODEL_HEIGHT * scale + LABEL_MARGIN;
   }

   /**
    * Corners run counter-clockwise as seen from +z, with the base at y 0 and centred on x.
    */
   public static void quad(VertexConsumer consumer, PoseStack.Pose pose, float halfWidth, float height, int color, int light) {
      consumer.addVertex(pose, -halfWidth, 0.0F, 0.0F).setColor(color).setLight(light);
      consumer.addVertex(pose, halfWidth, 0.0F, 0.0F).setColor(color).setLight(light);
      consumer.addVertex(pose, halfWidth, height, 0.0F).setColor(color).setLight(light);
      consumer.addVertex(pose, -halfWidth, height, 0.0F).setColor(color).setLight(light);
   }
}
