// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.Entity;

public class ClientLevel {
   public List<Entity> entities = List.of();

   public Entity getEntity(int id) {
      return entities.stream().filter(entity -> entity.id == id).findFirst().orElse(null);
   }
}
