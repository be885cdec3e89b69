/*
 * Caches per-cell spheres on the client. spheresNear gives SphereField.near a lookup that computes
 * a cell with SphereField.sphereAt the first time it is asked for and reuses the result
 * afterwards. reset empties the cache.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.worldgen.SphereField;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;

/**
 * The client's mirror of the sphere field. The field is a pure function of the common config, so
 * the client fills the mirror itself, cell by cell as the player comes near, and agrees with the
 * server without a packet. Client thread only.
 */
public final class ClientSphereField {

    /** Mirrored cells by packed cell x and z; a cell without a sphere is kept as null. */
    private static final Long2ObjectOpenHashMap<SphereField.Sphere> CELLS = new Long2ObjectOpenHashMap<>();

    private ClientSphereField() {}

    /** Every mirrored sphere whose surface lies within {@code reach} of the point. */
    public static List<SphereField.Sphere> spheresNear(double x, double y, double z, double reach) {
        // Cells already cached keep the sphere computed under the cycle in force when they were
        // filled; only reset drops them.
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        return SphereField.near((cellX, cellZ) -> {
            // Packs cellX into the high 32 bits and cellZ into the low 32 bits; the mask stops a
            // negative cellZ's sign bits from overwriting cellX. Example: cellX 1 with cellZ -1
            // gives 0x00000001FFFFFFFF.
            long key = (long) cellX << 32 | cellZ & 0xFFFFFFFFL;
            // containsKey is used rather than a null check, because a cell without a sphere is
            // stored as null and must not be recomputed on every lookup.
            if (!CELLS.containsKey(key)) CELLS.put(key, SphereField.sphereAt(cycle, cellX, cellZ));
            return CELLS.get(key);
        }, x, y, z, reach);
    }

    /** Drops the mirror, so a relog starts clean. */
    public static void reset() {
        CELLS.clear();
    }
}
