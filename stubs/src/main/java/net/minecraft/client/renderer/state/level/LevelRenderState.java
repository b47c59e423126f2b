// Stand-in for Minecraft's LevelRenderState.
package net.minecraft.client.renderer.state.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class LevelRenderState {
   public final CameraRenderState cameraRenderState = new CameraRenderState();
   public final Map<EntityRenderState, EntityRenderer> entityRenderStates = new LinkedHashMap<>();
}
