package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.difficulty.EffectSoftCaps;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Applies a soft-capped damage reduction for Resistance amplifiers that
 * {@link EffectSoftCaps} treats as past the cap.
 *
 * <p>Hooks {@link LivingIncomingDamageEvent} and replaces the mob-effect
 * reduction with the fraction from {@link EffectSoftCaps}; amplifiers below the
 * cap are left to vanilla.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class ResistanceSoftCapEvents {

    /**
     * No instances; the event bus calls the static handler.
     */
    private ResistanceSoftCapEvents() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        MobEffectInstance resistance = entity.getEffect(MobEffects.DAMAGE_RESISTANCE);
        // Without a Resistance effect there is nothing to adjust.
        if (resistance == null) return;

        int amplifier = resistance.getAmplifier();
        // Amplifiers below the cap keep vanilla's own Resistance reduction unchanged.
        if (!EffectSoftCaps.isSoftCapped(amplifier)) return;

        double taken = EffectSoftCaps.resistanceDamageFraction(amplifier);
        // This replaces vanilla's mob-effect reduction; vanillaReduction is ignored. With taken
        // 0.2 and 10 incoming damage the reduction is 8, so 2 damage lands.
        event.addReductionModifier(
                DamageContainer.Reduction.MOB_EFFECTS,
                (container, vanillaReduction) -> (float) (container.getNewDamage() * (1.0 - taken)));
    }
}
