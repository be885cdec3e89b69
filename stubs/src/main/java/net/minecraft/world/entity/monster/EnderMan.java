// Stand-in for Minecraft's EnderMan: a hostile mob whose blink posts NeoForge's ender-teleport event.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    /** Host side: a blink toward a spot; a cancelled event leaves the enderman where it is. */
    public boolean teleport(double x, double y, double z) {
        EntityTeleportEvent.EnderEntity event = NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderEntity(this, x, y, z));
        if (event.isCanceled()) {
            return false;
        }
        // No footing check here; Minecraft's blink fails without solid ground below the spot.
        teleportTo(event.getTargetX(), event.getTargetY(), event.getTargetZ());
        return true;
    }
}
