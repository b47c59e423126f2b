/*
 * Static client helpers for bridge carriers. It registers a level-render callback that draws
 * send-out effects through the stored manager, and ray-picks the carrier entity nearest along the
 * player's look direction. It also builds label text and height, and resolves species display
 * names through a fallback chain backed by a bundled language file cached per language code.
 * Camera position, language code and partial tick are read by reflective method lookups, and any
 * failure yields null, a default code or 0.
 */
package win.pokedemo.bridge.client.model.render;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import win.pokedemo.bridge.client.PokeDemoBridgeClient;
import win.pokedemo.bridge.client.fx.BridgeSendoutFxManager;
import win.pokedemo.bridge.common.CarrierRenderState;

public final class BridgeCarrierWorldRenderer {
   /**
    * Set on every register call; renderLevelFx does nothing while it is null.
    */
   private static BridgeSendoutFxManager fxManager;
   private static boolean registered;
   private static boolean levelFxEventRegistered;
   private static String loadedLanguageCode = "";
   /**
    * Cached bundled translations for loadedLanguageCode, replaced whenever the resolved code
    * changes.
    */
   private static Map<String, String> localizedLanguageMap = Map.of();

   private BridgeCarrierWorldRenderer() {
   }

   /**
    * Each call replaces the effect manager, but the render event is hooked at most once, so later
    * calls only swap which manager the existing callback uses.
    */
   public static void register(BridgeSendoutFxManager fxManager) {
      BridgeCarrierWorldRenderer.fxManager = fxManager;
      if (registered) {
         return;
      }
      registered = true;
      if (!levelFxEventRegistered) {
         LevelRenderEvents.BEFORE_TRANSLUCENT_TERRAIN.register(BridgeCarrierWorldRenderer::renderLevelFx);
         levelFxEventRegistered = true;
      }
   }

   /**
    * Returns the UUID of the live carrier entity whose hit cylinder the look ray crosses nearest
    * the eye within maxDistance, or null. bestT starts at maxDistance + 1, so any accepted hit
    * beats it: with maxDistance 10, a hit at t = 10 still wins.
    */
   public static UUID pickModelTarget(Minecraft client, double maxDistance) {
      if (client == null || client.level == null || client.player == null) {
         return null;
      }
      Vec3 from = client.player.getEyePosition();
      Vec3 dir = client.player.getLookAngle();
      if (dir == null) {
         return null;
      }
      dir = dir.normalize();

      UUID best = null;
      double bestT = maxDistance + 1.0D;
      for (var state : PokeDemoBridgeClient.entityRenderManager().snapshot().values()) {
         Entity entity = client.level.getEntity(state.entityId());
         if (entity == null || !entity.isAlive()) {
            continue;
         }

         // Minimum sizes keep small entities pickable. With height 0.6 and width 0.6, the centre
         // is 0.8 up, the height is max(1.2, 0.69) = 1.2 and the radius is max(0.8, 0.66) = 0.8.
         Vec3 center = entity.position().add(0.0D, Math.max(0.8D, entity.getBbHeight() * 0.5D), 0.0D);
         double radius = Math.max(0.8D, entity.getBbWidth() * 1.1D);
         double height = Math.max(1.2D, entity.getBbHeight() * 1.15D);

         // Project the entity center onto the look ray.
         Vec3 rel = center.subtract(from);
         // Because dir is normalized, t is the distance along the ray to the point nearest the
         // centre; a negative t means the entity is behind the eye.
         double t = rel.dot(dir);
         if (t < 0.0D || t > maxDistance) {
            continue;
         }

         // Hit test against a vertical cylinder around the entity.
         Vec3 closest = from.add(dir.scale(t));
         double dy = Math.abs(closest.y - center.y);
         // The ray point must lie within half the cylinder height of the centre, so with height
         // 1.2 it may be at most 0.6 above or below.
         if (dy > height * 0.5D) {
            continue;
         }
         double dx = closest.x - center.x;
         double dz = closest.z - center.z;
         if ((dx * dx + dz * dz) > radius * radius) {
            continue;
         }

         // The strict comparison keeps the first entity found on a tie, in snapshot iteration
         // order.
         if (t < bestT) {
            bestT = t;
            best = state.entityUuid();
         }
      }
      return best;
   }

   /**
    * Returns null when there is no carrier state or no non-blank name, and callers treat null as
    * "no bridge label".
    */
   public static BridgeLabelInfo getBridgeLabelInfo(Entity entity) {
      if (entity == null) {
         return null;
      }
      CarrierRenderState state = PokeDemoBridgeClient.entityRenderManager().get(entity.getUUID()).orElse(null);
      if (state == null) {
         return null;
      }

      String base = localizedSpeciesName(state);
      if (base == null || base.isBlank()) {
         return null;
      }
      String label = state.level() > 0 ? "Lv." + state.level() + " " + base : base;
      float offsetY = BridgePreviewRenderer.estimateLabelOffset(state.species(), state.scale());
      return new BridgeLabelInfo(label, offsetY);
   }

   /**
    * The order is: a display name without a question mark (ASCII or full-width); then the bundled
    * language file; then I18n; then Component.translatable; then a prettified species id. With a
    * blank species, the display name is returned as is, even null, blank or marked.
    */
   public static String localizedSpeciesName(CarrierRenderState state) {
      if (state == null) {
         return null;
      }

      String displayName = state.displayName();
      if (displayName != null && !displayName.isBlank() && !containsUnknownMarker(displayName)) {
         return displayName;
      }

      String species = state.species();
      if (species == null || species.isBlank()) {
         return displayName;
      }

      String key = "cobblemon.species." + species.toLowerCase(Locale.ROOT) + ".name";
      String bundled = bundledTranslation(key);
      if (bundled != null && !bundled.isBlank() && !containsUnknownMarker(bundled)) {
         return bundled;
      }
      if (I18n.exists(key)) {
         return I18n.get(key);
      }
      String translated = Component.translatable(key).getString();
      // A missing translation comes back as the key itself, so equality means nothing was found.
      if (!translated.equals(key)) {
         return translated;
      }
      return prettifySpecies(species);
   }

   private static boolean containsUnknownMarker(String text) {
      return text != null && (text.contains("?") || text.contains("？"));
   }

   /**
    * Lowercases the id, turns '_' and '-' into spaces and uppercases ASCII letters that start a
    * word, so "red_fox-b" becomes "Red Fox B". A word starting with a digit, as in "2nd", keeps
    * its letters lowercase.
    */
   private static String prettifySpecies(String species) {
      String normalized = species.toLowerCase(Locale.ROOT).replace('_', ' ').replace('-', ' ');
      StringBuilder out = new StringBuilder(normalized.length());
      boolean capitalize = true;
      for (int i = 0; i < normalized.length(); i++) {
         char c = normalized.charAt(i);
         if (capitalize && c >= 'a' && c <= 'z') {
            // Subtracting 32 maps an ASCII lowercase letter to its uppercase form.
            out.append((char) (c - 32));
            capitalize = false;
            continue;
         }
         out.append(c);
         capitalize = c == ' ';
      }
      return out.toString();
   }

   /**
    * Each frame draws the effects with a fresh pose stack and the camera position, so the manager
    * can place effects relative to the camera. endBatch then flushes what was written into the
    * shared buffer source.
    */
   private static void renderLevelFx(LevelRenderContext context) {
      Minecraft client = Minecraft.getInstance();
      if (client == null || client.level == null || client.player == null || fxManager == null) {
         return;
      }

      Vec3 camPos = cameraPos(client);
      if (camPos == null) {
         return;
      }
      float tickDelta = partialTick();

      var consumers = client.renderBuffers().bufferSource();
      PoseStack matrices = new PoseStack();
      fxManager.render(matrices, consumers, tickDelta, camPos.x, camPos.y, camPos.z);
      consumers.endBatch();
   }

   private static String bundledTranslation(String key) {
      refreshLanguageMap();
      return localizedLanguageMap.get(key);
   }

   /**
    * Reloads only when the resolved code changes. A missing or empty file falls back to the zh_cn
    * file, but the requested code is cached, so the load is not retried on every lookup.
    */
   private static void refreshLanguageMap() {
      String code = resolveLanguageCode();
      if (code.equals(loadedLanguageCode)) {
         return;
      }
      Map<String, String> map = loadLanguageMap(code);
      if (map.isEmpty() && !"zh_cn".equals(code)) {
         map = loadLanguageMap("zh_cn");
      }
      localizedLanguageMap = map;
      loadedLanguageCode = code;
   }

   /**
    * Reads the selected language code by reflection and lowercases it. If getCode fails or is
    * blank, the selected object's string form is used; any outer failure or null gives "zh_cn".
    */
   private static String resolveLanguageCode() {
      Minecraft client = Minecraft.getInstance();
      if (client == null) {
         return "zh_cn";
      }
      try {
         Object manager = client.getClass().getMethod("getLanguageManager").invoke(client);
         if (manager == null) {
            return "zh_cn";
         }
         Object selected = manager.getClass().getMethod("getSelected").invoke(manager);
         if (selected == null) {
            return "zh_cn";
         }
         try {
            Object code = selected.getClass().getMethod("getCode").invoke(selected);
            if (code instanceof String s && !s.isBlank()) {
               return s.toLowerCase(Locale.ROOT);
            }
         } catch (Throwable ignored) {
            // Fallback below.
         }
         String fallback = String.valueOf(selected);
         return fallback.isBlank() ? "zh_cn" : fallback.toLowerCase(Locale.ROOT);
      } catch (Throwable ignored) {
         return "zh_cn";
      }
   }

   /**
    * Loads the language file from the classpath and keeps only primitive values, as strings. A
    * missing file, unreadable JSON or a non-object root yields an empty map.
    */
   private static Map<String, String> loadLanguageMap(String code) {
      String normalized = code == null || code.isBlank() ? "zh_cn" : code.toLowerCase(Locale.ROOT);
      String resource = "assets/cobblemon/lang/" + normalized + ".json";
      try (InputStream in = BridgeCarrierWorldRenderer.class.getClassLoader().getResourceAsStream(resource)) {
         if (in == null) {
            return Map.of();
         }
         JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
         Map<String, String> out = new HashMap<>();
         for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
               out.put(entry.getKey(), entry.getValue().getAsString());
            }
         }
         return out;
      } catch (Throwable ignored) {
         return Map.of();
      }
   }

   /**
    * Tries a `position` method first, then `getPosition`; a result that is not a Vec3, or any
    * other failure, returns null, and renderLevelFx then skips the frame.
    */
   private static Vec3 cameraPos(Minecraft client) {
      try {
         Object camera = client.gameRenderer.getClass().getMethod("getMainCamera").invoke(client.gameRenderer);
         Object pos;
         try {
            pos = camera.getClass().getMethod("position").invoke(camera);
         } catch (NoSuchMethodException ignored) {
            pos = camera.getClass().getMethod("getPosition").invoke(camera);
         }
         if (!(pos instanceof Vec3 vec3)) {
            return null;
         }
         return vec3;
      } catch (Throwable ignored) {
         return null;
      }
   }

   /**
    * Tries getDeltaTracker, then getTimer, calling getGameTimeDeltaPartialTick(false) on whichever
    * is found; a non-Float result or any failure gives 0.
    */
   private static float partialTick() {
      try {
         Minecraft client = Minecraft.getInstance();
         if (client == null) {
            return 0.0F;
         }
         try {
            Object deltaTracker = client.getClass().getMethod("getDeltaTracker").invoke(client);
            Object value = deltaTracker.getClass().getMethod("getGameTimeDeltaPartialTick", boolean.class).invoke(deltaTracker, false);
            if (value instanceof Float tickDelta) {
               return tickDelta;
            }
         } catch (Throwable ignored) {
         }

         // Fall back to getTimer() when getDeltaTracker() gives no result.
         try {
            Object timer = client.getClass().getMethod("getTimer").invoke(client);
            Object value = timer.getClass().getMethod("getGameTimeDeltaPartialTick", boolean.class).invoke(timer, false);
            return value instanceof Float tickDelta ? tickDelta : 0.0F;
         } catch (Throwable ignored) {
            return 0.0F;
         }
      } catch (Throwable ignored) {
         return 0.0F;
      }
   }

   /**
    * The label text and its height above the entity origin, shared by the name-tag hooks.
    */
   public record BridgeLabelInfo(String label, float offsetY) {
   }
}
