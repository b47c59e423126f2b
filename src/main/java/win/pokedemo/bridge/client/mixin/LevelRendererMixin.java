package win.pokedemo.bridge.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import win.pokedemo.bridge.client.PokeDemoBridgeClient;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
   /**
    * Holds the collector the effects were last submitted to and that frame's pose stack: the game
    * reuses the collector every frame but not the pose stack, so both keep a frame from getting the
    * effects twice.
    */
   @Unique
   private static SubmitNodeCollector pokedemo$lastFxCollector;
   @Unique
   private static PoseStack pokedemo$lastFxPoseStack;

   @Inject(method = "submitEntities", at = @At("TAIL"))
   private void pokedemo$submitBridgeFx(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector collector, CallbackInfo ci) {
      if (!PokeDemoBridgeClient.sendoutFx().isBusy()) {
         // Clearing the cache while idle means the next busy frame submits even if the same
         // collector object comes back.
         pokedemo$lastFxCollector = null;
         return;
      }
      if (collector == null || collector == pokedemo$lastFxCollector && poseStack == pokedemo$lastFxPoseStack) {
         return;
      }
      pokedemo$lastFxCollector = collector;
      pokedemo$lastFxPoseStack = poseStack;
      PokeDemoBridgeClient.sendoutFx().submit(collector);
   }
}
