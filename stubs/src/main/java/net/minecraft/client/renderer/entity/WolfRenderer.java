// Stand-in for Minecraft's WolfRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Draws only the name tag, with no wolf model.
 */
public class WolfRenderer extends AgeableMobRenderer<Entity, LivingEntityRenderState> {
}
