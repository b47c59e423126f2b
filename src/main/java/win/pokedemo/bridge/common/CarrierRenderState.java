package win.pokedemo.bridge.common;

import java.util.UUID;

/**
 * What the server syncs about one carrier: the wolf entity it rides on and the creature it stands
 * for.
 */
public record CarrierRenderState(UUID entityUuid, int entityId, String species, String displayName, int level, float scale, boolean battle, float battleYaw) {
}
