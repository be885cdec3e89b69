// Stand-in for Minecraft's EntityCollisionContext: a collision context that knows its entity.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    private final Entity entity;

    /**
     * Keeps only the entity, while Minecraft's also records descending, bottom height and held
     * item.
     */
    protected EntityCollisionContext(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
