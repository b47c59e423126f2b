// Stand-in for Minecraft's Font: glyphs 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public class Font {
   public int width(FormattedCharSequence text) {
      return text.text().length() * 6;
   }

   public enum DisplayMode {
      NORMAL,
      SEE_THROUGH
   }
}
