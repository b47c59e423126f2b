// Stand-in for Minecraft's EntityRenderState, with the data that Fabric API adds.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState implements FabricRenderState {
   public double x;
   public double y;
   public double z;
   public Component nameTag;
   public Component scoreText;
   public Vec3 nameTagAttachment;
   public double distanceToCameraSq;
   public int lightCoords;
   public float ageInTicks;
   private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();

   public <T> T getData(RenderStateDataKey<T> key) {
      return (T)data.get(key);
   }

   public <T> void setData(RenderStateDataKey<T> key, T value) {
      data.put(key, value);
   }
}
