/*
 * Holds the Fabric render-state data key for carrier states; the private constructor blocks
 * instances.
 */
package win.pokedemo.bridge.client.model;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

import win.pokedemo.bridge.common.CarrierRenderState;

public final class BridgeRenderStateKeys {
   public static final RenderStateDataKey<CarrierRenderState> CARRIER_STATE = RenderStateDataKey.create(() -> "pokedemo:carrier_state");

   private BridgeRenderStateKeys() {
   }
}
