// Stand-in for Minecraft's CollisionContext: who a collision shape is asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/**
 * Lacks Minecraft's queries such as isDescending.
 */
public interface CollisionContext {
    static CollisionContext of(Entity entity) {
        return new EntityCollisionContext(entity);
    }
}
