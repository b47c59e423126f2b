// Stand-in for Minecraft's Entity, living and player kinds folded in; the scene file fills it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class Entity {
   public String kind;
   public int id;
   public UUID uuid;
   public Vec3 pos;
   public float width;
   public float height;
   public int tickCount;
   public float yRot;
   public float xRot;
   public String name;
   public boolean dead;

   public UUID getUUID() {
      return uuid;
   }

   public boolean isAlive() {
      return !dead;
   }

   public Vec3 position() {
      return pos;
   }

   public float getBbWidth() {
      return width;
   }

   public float getBbHeight() {
      return height;
   }

   public Vec3 getEyePosition() {
      // Eye height is always 0.85 of height here, while in Minecraft some kinds, such as players,
      // set their own.
      return pos.add(0.0D, height * 0.85D, 0.0D);
   }

   public Vec3 getLookAngle() {
      double yaw = Math.toRadians(yRot);
      double pitch = Math.toRadians(xRot);
      return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
   }
}
