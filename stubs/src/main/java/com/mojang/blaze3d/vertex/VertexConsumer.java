// Stand-in for Minecraft's VertexConsumer: sums the vertices to print where they went.
package com.mojang.blaze3d.vertex;

import java.util.Locale;

import org.joml.Vector3f;

/**
 * Unlike Minecraft's interface, this class only averages vertex positions and keeps the last
 * colour and light.
 */
public class VertexConsumer {
   private final String what;
   private final Vector3f sum = new Vector3f();
   private int count;
   private int color;
   private int light;

   public VertexConsumer(String what) {
      this.what = what;
   }

   public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
      sum.add(pose.pose().transformPosition(x, y, z, new Vector3f()));
      count++;
      return this;
   }

   public VertexConsumer setColor(int color) {
      this.color = color;
      return this;
   }

   public VertexConsumer setLight(int light) {
      this.light = light;
      return this;
   }

   public static String at(Vector3f pos) {
      return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", pos.x, pos.y, pos.z);
   }

   public String toString() {
      return String.format(Locale.ROOT, "%s %d vertices at %s colour #%08x light %d", what, count, at(sum.div(Math.max(count, 1), new Vector3f())), color, light);
   }
}
