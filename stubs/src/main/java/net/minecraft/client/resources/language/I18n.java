// Stand-in for Minecraft's I18n.
package net.minecraft.client.resources.language;

import java.util.Map;

import net.minecraft.client.Minecraft;

public final class I18n {
   private I18n() {
   }

   private static Map<String, String> entries() {
      return Minecraft.getInstance().getLanguageManager().entries;
   }

   public static boolean exists(String key) {
      return entries().containsKey(key);
   }

   public static String get(String key) {
      // Takes no format arguments, unlike Minecraft's I18n.get.
      return entries().getOrDefault(key, key);
   }
}
