// Stand-in for Minecraft's client; the stand-in game fills it from a scene file.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
   private static Minecraft instance;
   public Font font = new Font();
   public ClientLevel level;
   /**
    * Typed as a plain Entity here; Minecraft's player field is a LocalPlayer.
    */
   public Entity player;
   public GameRenderer gameRenderer = new GameRenderer();
   private final RenderBuffers renderBuffers = new RenderBuffers();
   private LanguageManager languageManager = new LanguageManager();
   private DeltaTracker deltaTracker = new DeltaTracker();

   public Minecraft() {
      instance = this;
   }

   public static Minecraft getInstance() {
      return instance;
   }

   public RenderBuffers renderBuffers() {
      return renderBuffers;
   }

   public LanguageManager getLanguageManager() {
      return languageManager;
   }

   public DeltaTracker getDeltaTracker() {
      return deltaTracker;
   }
}
