/*
 * Checks the softened cap on Resistance. A zombie hit for 10 generic damage loses 2.0 health at
 * Resistance IV, a reduction of 20% per level, but still loses 1.6 at Resistance V rather than
 * nothing.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class ResistanceSoftCapEventsTest {

    /**
     * Each call boots its own launcher and server, so the two tests share no mob.
     */
    private static float damageTaken(int amplifier) {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        Mob mob = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(mob);
        mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, amplifier));
        mob.hurt(mob.damageSources().generic(), 10f);
        // The zombie starts at full health, so the damage taken is max health minus current
        // health.
        return mob.getMaxHealth() - mob.getHealth();
    }

    @Test
    void resistanceVTakesPointEightOverItsLevel() {
        // Amplifier 4 is Resistance V: 10 damage becomes 1.6.
        assertEquals(1.6f, damageTaken(4), 1e-4);
    }

    @Test
    void resistanceIvKeepsVanillaReduction() {
        assertEquals(2.0f, damageTaken(3), 1e-4);
    }
}
