/*
 * Replaces the vanilla name display with a bridge label for entities that have bridge carrier
 * data. Render-state extraction copies the carrier state onto the render state, caches the label
 * info keyed by that render state, clears the vanilla name and score text, and moves the name
 * attachment to the label height. Name display then looks up the cache, draws the label within 5
 * blocks, and cancels vanilla drawing. shouldShowName is forced true in that same range.
 * Extraction must run before name display for a given state object, or the cache has nothing to
 * return.
 */
package win.pokedemo.bridge.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import win.pokedemo.bridge.client.PokeDemoBridgeClient;
import win.pokedemo.bridge.client.model.BridgeRenderStateKeys;
import win.pokedemo.bridge.client.model.render.BridgeCarrierWorldRenderer;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin<T extends Entity, S extends EntityRenderState> {
   /**
    * The weak keys let render states that the game stops referencing drop out of the map, and the
    * synchronized wrapper serializes each access to the WeakHashMap.
    */
   @Unique
   private static final Map<EntityRenderState, BridgeCarrierWorldRenderer.BridgeLabelInfo> pokedemo$bridgeLabels =
      Collections.synchronizedMap(new WeakHashMap<>());

   /**
    * This only ever forces true; outside 5 blocks (25 squared) or without label info, the vanilla
    * decision stands.
    */
   @Inject(method = "shouldShowName", at = @At("HEAD"), cancellable = true)
   private void pokedemo$forceBridgeLabel(T entity, double squaredDistanceToCamera, CallbackInfoReturnable<Boolean> cir) {
      BridgeCarrierWorldRenderer.BridgeLabelInfo info = BridgeCarrierWorldRenderer.getBridgeLabelInfo(entity);
      if (info == null) {
         return;
      }
      if (squaredDistanceToCamera <= 25.0D) {
         cir.setReturnValue(true);
      }
   }

   @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/client/renderer/entity/state/EntityRenderState;F)V", at = @At("TAIL"))
   private void pokedemo$cacheBridgeLabel(T entity, S renderState, float partialTick, CallbackInfo ci) {
      // The wolf mixin reads the carrier state from here; null overwrites what a reused state held.
      renderState.setData(BridgeRenderStateKeys.CARRIER_STATE,
         PokeDemoBridgeClient.entityRenderManager().get(entity.getUUID()).orElse(null));
      // Any entity without carrier data or a usable species name gets its entry removed, so a
      // reused render state cannot keep an earlier entity's label.
      BridgeCarrierWorldRenderer.BridgeLabelInfo info = BridgeCarrierWorldRenderer.getBridgeLabelInfo(entity);
      if (info == null) {
         pokedemo$bridgeLabels.remove(renderState);
         return;
      }

      pokedemo$bridgeLabels.put(renderState, info);

      // The vanilla name and score are cleared, and the attachment is placed at the label height
      // above the entity origin.
      renderState.nameTag = null;
      renderState.scoreText = null;
      renderState.nameTagAttachment = new Vec3(0.0D, info.offsetY(), 0.0D);
   }

   @Inject(method = "submitNameDisplay(Lnet/minecraft/client/renderer/entity/state/EntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V", at = @At("HEAD"), cancellable = true)
   private void pokedemo$submitBridgeLabel(S renderState,
                                          PoseStack matrices,
                                          SubmitNodeCollector collector,
                                          CameraRenderState cameraRenderState,
                                          CallbackInfo ci) {
      // With no cached label, the method returns without cancelling, so vanilla name drawing
      // proceeds.
      BridgeCarrierWorldRenderer.BridgeLabelInfo info = pokedemo$bridgeLabels.get(renderState);
      if (info == null) {
         return;
      }
      // Beyond 5 blocks it also returns uncancelled, leaving vanilla behaviour, which has empty
      // name text after extraction.
      if (renderState.distanceToCameraSq > 25.0D) {
         return;
      }

      Minecraft client = Minecraft.getInstance();
      if (client == null || client.font == null) {
         return;
      }

      // Text centring, camera-facing and the double see-through/normal submission follow the same
      // steps as the wolf model label.
      FormattedCharSequence text = Component.literal(info.label()).getVisualOrderText();
      float x = -client.font.width(text) / 2.0F;

      PoseStack labelMatrices = new PoseStack();
      labelMatrices.last().set(matrices.last());
      labelMatrices.translate(0.0D, info.offsetY(), 0.0D);
      if (cameraRenderState != null && cameraRenderState.orientation != null) {
         labelMatrices.mulPose(cameraRenderState.orientation);
      }
      labelMatrices.scale(0.025F, -0.025F, 0.025F);

      collector.submitText(labelMatrices, x, 0.0F, text, false, Font.DisplayMode.SEE_THROUGH, 352321535, 0, renderState.lightCoords, 0);
      collector.submitText(labelMatrices, x, 0.0F, text, false, Font.DisplayMode.NORMAL, -2565928, 0, renderState.lightCoords, 0);
      // Cancelling stops the vanilla name display from drawing on top of the custom label.
      ci.cancel();
   }
}
