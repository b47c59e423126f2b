// Stand-in for Fabric API's LevelRenderEvents; the stand-in game fires the listeners.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class LevelRenderEvents {
   public static final LevelRenderEvents BEFORE_TRANSLUCENT_TERRAIN = new LevelRenderEvents();
   public final List<Consumer<LevelRenderContext>> listeners = new ArrayList<>();

   public void register(Consumer<LevelRenderContext> listener) {
      listeners.add(listener);
   }
}
