package games.brennan.dungeontrain.block;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Pass-through latch for placeholder blocks.
 * <p>
 * The latch remembers every placeholder an entity has overlapped and holds
 * collision off for that cell while the entity stays in its column. A
 * placeholder the entity has not touched still collides.
 */
final class PlaceholderPassThrough {

    /**
     * Weak keys let an entity that is gone drop out of the latch. Every read-and-update below
     * locks on this map, so the check, prune and add happen as one step.
     */
    private static final Map<Entity, Set<BlockPos>> INSIDE =
        Collections.synchronizedMap(new WeakHashMap<>());

    private PlaceholderPassThrough() {}

    /**
     * Whether {@code entity}'s collision box overlaps {@code pos}, or did and
     * the entity is still in that column, so the placeholder must not push it.
     */
    static boolean isPassingThrough(Entity entity, BlockPos pos) {
        AABB box = entity.getBoundingBox();

        synchronized (INSIDE) {
            Set<BlockPos> cells = INSIDE.get(entity);
            if (cells != null) {
                // Only the X/Z column is tested, so an entity moving up or down inside a cell's
                // column keeps that cell latched. The cell is dropped once the entity leaves the
                // column sideways.
                cells.removeIf(cell -> !overlapsColumn(box, cell));
                if (cells.isEmpty()) {
                    INSIDE.remove(entity);
                }
            }

            if (box.intersects(new AABB(pos))) {
                // The position is stored as an immutable copy so a mutable position reused by the
                // caller cannot change inside the set.
                INSIDE.computeIfAbsent(entity, key -> new HashSet<>()).add(pos.immutable());
                return true;
            }

            // The cells set was pruned above, so a cell whose column the entity has left collides
            // again.
            return cells != null && cells.contains(pos);
        }
    }

    private static boolean overlapsColumn(AABB box, BlockPos cell) {
        return box.maxX > cell.getX() && box.minX < cell.getX() + 1
            && box.maxZ > cell.getZ() && box.minZ < cell.getZ() + 1;
    }
}
