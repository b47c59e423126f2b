// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

/**
 * Only a name with no render setup behind it, unlike Minecraft's RenderType.
 */
public record RenderType(String name) {
   public static RenderType debugQuads() {
      return new RenderType("debug_quads");
   }

   public static RenderType lightning() {
      return new RenderType("lightning");
   }
}
