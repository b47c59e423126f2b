/*
 * Decides afresh on each call which stored carriers are in their sendout window, by finding each
 * state's entity in the client level, so it keeps no state of its own. submit places the growing
 * model relative to the camera; render draws the fading flash with the camera coordinates it is
 * given. Both need PokeDemoBridgeClient initialized first.
 */
package win.pokedemo.bridge.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import win.pokedemo.bridge.client.PokeDemoBridgeClient;
import win.pokedemo.bridge.client.model.render.BridgePreviewRenderer;
import win.pokedemo.bridge.common.CarrierRenderState;

/**
 * Plays the sendout effect of carriers that have just appeared: for the first second of the
 * entity's life the model grows in a fading flash instead of standing on the wolf.
 */
public final class BridgeSendoutFxManager {
   /**
    * Window length in ticks: an entity is in sendout while its tickCount is below 20.
    */
   private static final int SENDOUT_TICKS = 20;
   private static final int FULL_BRIGHT = 15728880;

   public boolean shouldSuppress(CarrierRenderState state) {
      return sendoutEntity(state) != null;
   }

   public boolean isBusy() {
      return !sendouts().isEmpty();
   }

   public void submit(SubmitNodeCollector collector) {
      Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().position();
      sendouts().forEach((state, entity) -> {
         Vec3 rel = entity.position().subtract(camera);
         PoseStack matrices = new PoseStack();
         matrices.translate(rel.x, rel.y, rel.z);
         // The model grows from a fifth of its size to full size over the sendout.
         float growth = 0.2F + 0.8F * entity.tickCount / SENDOUT_TICKS;
         // At tickCount 5 this is 0.2 + 0.8 * 5 / 20 = 0.4, applied on top of submitWorldState's
         // per-state scale.
         matrices.scale(growth, growth, growth);
         BridgePreviewRenderer.submitWorldState(state, matrices, collector, FULL_BRIGHT, entity.tickCount / 20.0F);
      });
   }

   public void render(PoseStack matrices, MultiBufferSource.BufferSource bufferSource, float tickDelta, double camX, double camY, double camZ) {
      sendouts().forEach((state, entity) -> {
         // Adds the partial tick and clamps at 1: tickCount 5 with a zero delta gives 0.25.
         float progress = Math.min(1.0F, (entity.tickCount + tickDelta) / SENDOUT_TICKS);
         // The flash widens as it fades from opaque white to clear.
         int color = Math.round(255.0F * (1.0F - progress)) << 24 | 0xFFFFFF;
         Vec3 pos = entity.position();
         matrices.pushPose();
         matrices.translate(pos.x - camX, pos.y - camY, pos.z - camZ);
         // Half-width grows from 0.5 to 1.5 blocks with progress; height is 1.5 times the entity's
         // bounding-box height.
         BridgePreviewRenderer.quad(bufferSource.getBuffer(RenderType.lightning()), matrices.last(),
            0.5F + progress, entity.getBbHeight() * 1.5F, color, FULL_BRIGHT);
         matrices.popPose();
      });
   }

   /**
    * Iterates a copy, so concurrent sync writes don't disturb it; states without an entity in
    * sendout are dropped.
    */
   private static Map<CarrierRenderState, Entity> sendouts() {
      Map<CarrierRenderState, Entity> out = new HashMap<>();
      PokeDemoBridgeClient.entityRenderManager().snapshot().values().forEach(state -> {
         Entity entity = sendoutEntity(state);
         if (entity != null) {
            out.put(state, entity);
         }
      });
      return out;
   }

   private static Entity sendoutEntity(CarrierRenderState state) {
      var level = Minecraft.getInstance().level;
      // Found by numeric id, not UUID; with no level loaded, nothing counts as sent out.
      Entity entity = level == null ? null : level.getEntity(state.entityId());
      return entity != null && entity.tickCount < SENDOUT_TICKS ? entity : null;
   }
}
