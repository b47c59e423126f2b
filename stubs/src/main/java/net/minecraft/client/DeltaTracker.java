// Stand-in for Minecraft's DeltaTracker: the frame starts on a tick.
package net.minecraft.client;

public class DeltaTracker {
   public float getGameTimeDeltaPartialTick(boolean runsNormally) {
      return 0.0F;
   }
}
