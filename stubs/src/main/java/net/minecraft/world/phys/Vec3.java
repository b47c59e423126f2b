// Stand-in for Minecraft's Vec3.
package net.minecraft.world.phys;

public class Vec3 {
   public final double x;
   public final double y;
   public final double z;

   public Vec3(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public Vec3 add(double x, double y, double z) {
      return new Vec3(this.x + x, this.y + y, this.z + z);
   }

   public Vec3 add(Vec3 other) {
      return add(other.x, other.y, other.z);
   }

   public Vec3 subtract(Vec3 other) {
      return add(-other.x, -other.y, -other.z);
   }

   public double dot(Vec3 other) {
      return x * other.x + y * other.y + z * other.z;
   }

   public Vec3 scale(double factor) {
      return new Vec3(x * factor, y * factor, z * factor);
   }

   public Vec3 normalize() {
      double length = Math.sqrt(dot(this));
      return length < 1.0E-4D ? new Vec3(0.0D, 0.0D, 0.0D) : scale(1.0D / length);
   }
}
