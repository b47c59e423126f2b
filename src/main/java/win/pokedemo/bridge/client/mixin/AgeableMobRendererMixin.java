/*
 * Runs after the ageable-mob renderer submits a wolf, and draws a bridge carrier's model and name
 * label on top of it. The carrier state comes from the render-state data slot that
 * EntityRendererMixin fills during render-state extraction, so that extraction must run before
 * this submit for the same state. The model is drawn inside a pushed pose rotated to a battle or
 * body yaw. The label is then drawn from the unrotated pose, only within 5 blocks of the camera,
 * as a level prefix plus a localized species name.
 */
package win.pokedemo.bridge.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import win.pokedemo.bridge.client.PokeDemoBridgeClient;
import win.pokedemo.bridge.client.model.BridgeRenderStateKeys;
import win.pokedemo.bridge.client.model.render.BridgeCarrierWorldRenderer;
import win.pokedemo.bridge.client.model.render.BridgePreviewRenderer;
import win.pokedemo.bridge.common.CarrierRenderState;

@Mixin(AgeableMobRenderer.class)
public abstract class AgeableMobRendererMixin {
   @Inject(
      method = "submit(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
      at = @At("TAIL")
   )
   private void pokedemo$submitBridgeModel(LivingEntityRenderState renderState, PoseStack matrices, SubmitNodeCollector collector, CameraRenderState cameraRenderState, CallbackInfo ci) {
      // The mixin class is unrelated to WolfRenderer at compile time, so `this` is cast to Object
      // for the instanceof to compile; at runtime it is the real renderer, and non-wolf ageable
      // mobs return here untouched.
      if (!((Object)this instanceof WolfRenderer)) {
         return;
      }

      CarrierRenderState bridgeState = renderState.getData(BridgeRenderStateKeys.CARRIER_STATE);
      if (bridgeState == null) {
         return;
      }

      // When the send-out effect manager reports suppression for this carrier, neither the model
      // nor the label is drawn.
      if (PokeDemoBridgeClient.sendoutFx().shouldSuppress(bridgeState)) {
         return;
      }

      matrices.pushPose();
      // The battle yaw is used only when the battle flag is set and the yaw is not NaN; otherwise
      // the body rotation applies. For example, bodyRot 90 gives a Y rotation of 180 - 90 = 90
      // degrees.
      float yaw = (Float.isNaN(bridgeState.battleYaw()) || !bridgeState.battle()) ? renderState.bodyRot : bridgeState.battleYaw();
      matrices.mulPose(new Quaternionf().rotateY((float)Math.toRadians(180.0F - yaw)));
      // Converts ticks to seconds at 20 ticks per second, so ageInTicks 40 becomes 2.0 seconds.
      float ageInSeconds = renderState.ageInTicks / 20.0F;
      BridgePreviewRenderer.submitWorldState(bridgeState, matrices, collector, renderState.lightCoords, ageInSeconds);
      // Popping here keeps the yaw rotation out of the label, because the label copies the pose
      // that is on top after this pop.
      matrices.popPose();

      // The label is only drawn when the camera is within 5 blocks.
      if (renderState.distanceToCameraSq > 25.0D) { // 5.0 * 5.0
         return;
      }
      Minecraft client = Minecraft.getInstance();
      if (client == null || client.font == null) {
         return;
      }

      String base = BridgeCarrierWorldRenderer.localizedSpeciesName(bridgeState);
      if (base == null || base.isBlank()) {
         return;
      }

      // A level of 0 or below drops the prefix; level 5 with base "Name" gives "Lv.5 Name".
      String label = bridgeState.level() > 0
         ? "Lv." + bridgeState.level() + " " + base
         : base;

      FormattedCharSequence text = Component.literal(label).getVisualOrderText();
      // A negative half-width centres the text on the anchor: width 40 gives x = -20.
      float x = -client.font.width(text) / 2.0F;

      float offsetY = BridgePreviewRenderer.estimateLabelOffset(bridgeState.species(), bridgeState.scale());

      // A separate stack seeded with the current top pose lets the label translate, rotate and
      // scale without changing the caller's stack.
      PoseStack labelMatrices = new PoseStack();
      labelMatrices.last().set(matrices.last());
      labelMatrices.translate(0.0D, offsetY, 0.0D);
      // Rotating by the camera orientation turns the label to face the viewer; when the
      // orientation is null the label keeps the entity pose.
      if (cameraRenderState != null && cameraRenderState.orientation != null) {
         labelMatrices.mulPose(cameraRenderState.orientation);
      }
      // The negative Y scale flips the vertical axis for text drawing, and 0.025 shrinks font
      // units to world size.
      labelMatrices.scale(0.025F, -0.025F, 0.025F);

      // The same text is submitted twice: first see-through, so it still shows behind blocks, then
      // in normal mode with a different colour value drawn over it.
      collector.submitText(labelMatrices, x, 0.0F, text, false, Font.DisplayMode.SEE_THROUGH, 352321535, 0, renderState.lightCoords, 0);
      collector.submitText(labelMatrices, x, 0.0F, text, false, Font.DisplayMode.NORMAL, -2565928, 0, renderState.lightCoords, 0);
   }
}
