// Stand-in for NeoForge's EntityTeleportEvent: a cancellable teleport toward a target.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class EntityTeleportEvent extends Event implements ICancellableEvent {
    /**
     * Targets are fixed here; NeoForge's event lets handlers change them with setTargetX,
     * setTargetY and setTargetZ.
     */
    private final double targetX;
    private final double targetY;
    private final double targetZ;

    protected EntityTeleportEvent(double targetX, double targetY, double targetZ) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    public double getTargetX() {
        return targetX;
    }

    public double getTargetY() {
        return targetY;
    }

    public double getTargetZ() {
        return targetZ;
    }

    public static class EnderEntity extends EntityTeleportEvent {
        private final LivingEntity entity;

        public EnderEntity(LivingEntity entity, double targetX, double targetY, double targetZ) {
            super(targetX, targetY, targetZ);
            this.entity = entity;
        }

        public LivingEntity getEntityLiving() {
            return entity;
        }
    }
}
