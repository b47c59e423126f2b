// Stand-in for Minecraft's PigRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Draws only the name tag, with no pig model.
 */
public class PigRenderer extends AgeableMobRenderer<Entity, LivingEntityRenderState> {
}
