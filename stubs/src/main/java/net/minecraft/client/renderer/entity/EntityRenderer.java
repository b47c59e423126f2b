// Stand-in for Minecraft's EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
   public void extractRenderState(T entity, S state, float partialTick) {
      Vec3 pos = entity.position();
      Vec3 fromCamera = pos.subtract(Minecraft.getInstance().gameRenderer.getMainCamera().position());
      // Uses the current position, not one blended by partialTick as in Minecraft.
      state.x = pos.x;
      state.y = pos.y;
      state.z = pos.z;
      state.distanceToCameraSq = fromCamera.dot(fromCamera);
      state.ageInTicks = entity.tickCount + partialTick;
      // A fixed light value, unlike Minecraft, which reads the light at the entity.
      state.lightCoords = 15728880;
      state.nameTag = shouldShowName(entity, state.distanceToCameraSq) ? Component.literal(entity.name) : null;
   }

   protected boolean shouldShowName(T entity, double distanceToCameraSq) {
      return entity.name != null;
   }

   public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
      submitNameDisplay(state, poseStack, collector, camera);
   }

   protected void submitNameDisplay(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
      if (state.nameTag != null) {
         collector.submitText(poseStack, 0.0F, 0.0F, state.nameTag.getVisualOrderText(), false, Font.DisplayMode.NORMAL, -1, 0, state.lightCoords, 0);
      }
   }
}
