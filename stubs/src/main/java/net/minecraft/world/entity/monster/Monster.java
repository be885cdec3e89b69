// Stand-in for Minecraft's Monster: a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Concrete here; Minecraft's Monster is abstract.
 */
public class Monster extends Mob implements Enemy {
    public Monster(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
