// Stand-in for the playermob mod's PlayerMobEntity: a mob that passes for a player.
package games.brennan.playermob.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PlayerMobEntity extends Mob {
    public PlayerMobEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
