// Stand-in for Minecraft's Camera: at the player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
   public Vec3 position() {
      return Minecraft.getInstance().player.getEyePosition();
   }
}
