// Stand-in for Minecraft's SubmitNodeCollector: keeps a line a submission.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class SubmitNodeCollector {
   public final List<String> submitted = new ArrayList<>();

   public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode, int color, int bgColor, int light, int outline) {
      Vector3f pos = poseStack.last().pose().getTranslation(new Vector3f());
      // Records a line instead of drawing, where Minecraft queues the text for rendering.
      submitted.add(String.format(Locale.ROOT, "text %s \"%s\" at %s colour #%08x", mode, text.text(), VertexConsumer.at(pos), color));
   }

   public void submitCustomGeometry(PoseStack poseStack, RenderType type, CustomGeometryRenderer renderer) {
      VertexConsumer consumer = new VertexConsumer("geometry " + type.name());
      // Runs the renderer at once, unlike Minecraft, which runs it later when the queue is drawn.
      renderer.render(poseStack.last(), consumer);
      Vector3f facing = poseStack.last().pose().transformDirection(new Vector3f(0.0F, 0.0F, 1.0F));
      submitted.add(String.format(Locale.ROOT, "%s turn %.1f scale %.2f", consumer, Math.toDegrees(Math.atan2(facing.x, facing.z)), facing.length()));
   }

   public interface CustomGeometryRenderer {
      void render(PoseStack.Pose pose, VertexConsumer consumer);
   }
}
