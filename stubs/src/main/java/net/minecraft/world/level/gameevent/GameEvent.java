// Stand-in for Minecraft's GameEvent: a named world event (what sculk sensors hear), with its context.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;

public record GameEvent(String name) {
    public static final GameEvent TELEPORT = new GameEvent("teleport");

    /** Who caused the event. */
    public record Context(Entity sourceEntity) {
        public static Context of(Entity entity) {
            return new Context(entity);
        }
    }
}
