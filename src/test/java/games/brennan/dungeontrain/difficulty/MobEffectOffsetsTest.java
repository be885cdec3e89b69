/*
 * Checks that MobEffectOffsets.offsetFor gives a warden, a baby hoglin and a baby zombie the
 * expected offsets, which come from the entity type with an added amount for babies.
 */
package games.brennan.dungeontrain.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class MobEffectOffsetsTest {

    private static Mob mob(EntityType<Mob> type, boolean baby) {
        // The mob is created with a null level and never added to a world, because offsetFor is
        // handed the entity directly.
        Mob mob = type.create(null);
        mob.setBaby(baby);
        return mob;
    }

    @Test
    void offsetsComeFromTheRegistryIdPlusTheBabyBonus() {
        assertEquals(60, MobEffectOffsets.offsetFor(mob(EntityType.WARDEN, false)));
        assertEquals(9, MobEffectOffsets.offsetFor(mob(EntityType.HOGLIN, true)));
        assertEquals(5, MobEffectOffsets.offsetFor(mob(EntityType.ZOMBIE, true)));
    }
}
