// Stand-in for Minecraft's AgeableMobRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class AgeableMobRenderer<T extends Entity, S extends LivingEntityRenderState> extends EntityRenderer<T, S> {
   public void extractRenderState(T entity, S state, float partialTick) {
      super.extractRenderState(entity, state, partialTick);
      // Copies yRot and ignores partialTick, where Minecraft interpolates the body rotation.
      state.bodyRot = entity.yRot;
   }

   public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
      super.submit(state, poseStack, collector, camera);
   }
}
