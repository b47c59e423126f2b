package win.pokedemo.bridge.client.model;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import win.pokedemo.bridge.common.CarrierRenderState;

/**
 * Carrier states by entity UUID; concurrent because sync packets write while the render thread
 * reads.
 */
public final class BridgeEntityRenderManager {
   private final Map<UUID, CarrierRenderState> states = new ConcurrentHashMap<>();

   /**
    * A newer state for the same UUID replaces the old one, and entries are never removed. A null
    * UUID throws.
    */
   public void upsert(CarrierRenderState state) {
      states.put(state.entityUuid(), state);
   }

   public Optional<CarrierRenderState> get(UUID entityUuid) {
      return Optional.ofNullable(states.get(entityUuid));
   }

   public Map<UUID, CarrierRenderState> snapshot() {
      return Map.copyOf(states);
   }
}
