// Stand-in for Minecraft's Component: plain text.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.util.FormattedCharSequence;

public final class Component {
   private final String text;

   private Component(String text) {
      this.text = text;
   }

   public static Component literal(String text) {
      return new Component(text);
   }

   public static Component translatable(String key) {
      // Resolves the key at creation, where Minecraft resolves it when the text is read.
      return new Component(I18n.get(key));
   }

   public String getString() {
      return text;
   }

   public FormattedCharSequence getVisualOrderText() {
      return new FormattedCharSequence(text);
   }
}
