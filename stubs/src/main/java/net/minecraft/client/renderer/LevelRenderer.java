// Stand-in for Minecraft's LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public class LevelRenderer {
   public void submitEntities(PoseStack poseStack, LevelRenderState levelState, SubmitNodeCollector collector) {
      CameraRenderState camera = levelState.cameraRenderState;
      for (Map.Entry<EntityRenderState, EntityRenderer> entry : levelState.entityRenderStates.entrySet()) {
         EntityRenderState state = entry.getKey();
         poseStack.pushPose();
         poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
         entry.getValue().submit(state, poseStack, collector, camera);
         poseStack.popPose();
      }
   }
}
