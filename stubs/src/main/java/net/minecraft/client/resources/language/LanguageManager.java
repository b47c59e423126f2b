// Stand-in for Minecraft's LanguageManager.
package net.minecraft.client.resources.language;

import java.util.Map;

public class LanguageManager {
   private String selected = "en_us";
   /**
    * Starts empty rather than loaded from language files as in Minecraft.
    */
   Map<String, String> entries = Map.of();

   public String getSelected() {
      return selected;
   }
}
