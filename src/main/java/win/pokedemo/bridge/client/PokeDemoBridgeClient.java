/*
 * Creates, at client initialization, the carrier state store and the sendout effect manager,
 * passes the effect manager to BridgeCarrierWorldRenderer.register, and serves both through static
 * getters, which return null before onInitializeClient runs.
 */
package win.pokedemo.bridge.client;

import net.fabricmc.api.ClientModInitializer;

import win.pokedemo.bridge.client.fx.BridgeSendoutFxManager;
import win.pokedemo.bridge.client.model.BridgeEntityRenderManager;
import win.pokedemo.bridge.client.model.render.BridgeCarrierWorldRenderer;

public final class PokeDemoBridgeClient implements ClientModInitializer {
   private static BridgeEntityRenderManager entityRenderManager;
   private static BridgeSendoutFxManager sendoutFx;

   @Override
   public void onInitializeClient() {
      // Each call replaces both instances, discarding any previously stored states.
      entityRenderManager = new BridgeEntityRenderManager();
      sendoutFx = new BridgeSendoutFxManager();
      BridgeCarrierWorldRenderer.register(sendoutFx);
   }

   public static BridgeEntityRenderManager entityRenderManager() {
      return entityRenderManager;
   }

   public static BridgeSendoutFxManager sendoutFx() {
      return sendoutFx;
   }
}
