// Stand-in for Minecraft's game: renders one frame of a scene file with the mods started.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.PigRenderer;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.entity.Entity;

import win.pokedemo.bridge.client.PokeDemoBridgeClient;
import win.pokedemo.bridge.client.model.render.BridgeCarrierWorldRenderer;
import win.pokedemo.bridge.common.CarrierRenderState;

public final class Main {
   private static final Gson GSON = new Gson();
   private static final Map<String, EntityRenderer> RENDERERS = Map.of("wolf", new WolfRenderer(), "pig", new PigRenderer(), "entity", new NoopRenderer());

   private Main() {
   }

   /**
    * Minecraft's Main launches the game from command-line options; here the one argument is a
    * scene file path, and the frame's drawn lines are printed.
    */
   public static void main(String[] args) throws Exception {
      run(Files.readString(Path.of(args[0]))).forEach(System.out::println);
   }

   /** Loads the scene, starts the mods, syncs the carrier states as the server would and renders a frame. */
   public static List<String> run(String sceneJson) throws ReflectiveOperationException {
      JsonObject scene = GSON.fromJson(sceneJson, JsonObject.class);
      Minecraft client = GSON.fromJson(scene, Minecraft.class);
      FabricLoaderImpl.startClient();
      for (CarrierRenderState state : GSON.fromJson(scene.get("carriers"), CarrierRenderState[].class)) {
         PokeDemoBridgeClient.entityRenderManager().upsert(state);
      }
      return frame(client);
   }

   public static List<String> frame(Minecraft client) {
      LevelRenderState levelState = new LevelRenderState();
      levelState.cameraRenderState.pos = client.gameRenderer.getMainCamera().position();
      float partialTick = client.getDeltaTracker().getGameTimeDeltaPartialTick(false);
      for (Entity entity : client.level.entities) {
         EntityRenderer<Entity, EntityRenderState> renderer = RENDERERS.get(entity.kind);
         EntityRenderState state = renderer instanceof AgeableMobRenderer ? new LivingEntityRenderState() : new EntityRenderState();
         renderer.extractRenderState(entity, state, partialTick);
         levelState.entityRenderStates.put(state, renderer);
      }
      SubmitNodeCollector collector = new SubmitNodeCollector();
      new LevelRenderer().submitEntities(new PoseStack(), levelState, collector);
      LevelRenderEvents.BEFORE_TRANSLUCENT_TERRAIN.listeners.forEach(listener -> listener.accept(new LevelRenderContext() {}));

      List<String> drawn = new ArrayList<>(collector.submitted);
      drawn.addAll(client.renderBuffers().bufferSource().drawn);
      client.renderBuffers().bufferSource().drawn.clear();
      // Not part of Minecraft's frame: each frame here ends with a line naming the carrier picked
      // within 6 blocks, or null.
      drawn.add("pick " + BridgeCarrierWorldRenderer.pickModelTarget(client, 6.0D));
      return drawn;
   }
}
