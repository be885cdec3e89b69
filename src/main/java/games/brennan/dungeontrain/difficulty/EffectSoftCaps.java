package games.brennan.dungeontrain.difficulty;

/**
 * Pure-math soft caps for effect amplifiers at and above
 * {@link #SOFT_CAP_FROM_AMPLIFIER}.
 *
 * <p>Resistance damage taken is {@code 0.8 / level}. Regeneration approaches
 * {@link #REGEN_CEILING_HP_PER_SEC} as the level grows.
 */
public final class EffectSoftCaps {

    private EffectSoftCaps() {}

    /** Lowest amplifier index that is soft-capped. */
    public static final int SOFT_CAP_FROM_AMPLIFIER = 4; // amplifier 4 == Resistance V / Regen V

    /** Base damage-taken fraction for Resistance, divided by the effect level. */
    private static final double RESISTANCE_IV_DAMAGE_TAKEN = 0.80;

    /** Upper bound that the regeneration heal rate approaches (HP/sec). */
    public static final double REGEN_CEILING_HP_PER_SEC = 10.0;

    /** One third of the regeneration ceiling (HP/sec). */
    private static final double REGEN_IV_HP_PER_SEC = REGEN_CEILING_HP_PER_SEC / 3.0;

    /**
     * True from amplifier 4 upward; lower amplifiers are not soft-capped.
     */
    public static boolean isSoftCapped(int amplifier) {
        return amplifier >= SOFT_CAP_FROM_AMPLIFIER;
    }

    /**
     * Residual damage-taken ratio for Resistance: {@link #RESISTANCE_IV_DAMAGE_TAKEN}
     * divided by the effect level, so the player still takes some damage.
     */
    public static double resistanceDamageFraction(int amplifier) {
        // Amplifier is zero-based, so the divisor is the level. Amplifier 4 gives level 5 and 0.8
        // / 5 = 0.16 of the damage taken.
        int level = amplifier + 1;
        return RESISTANCE_IV_DAMAGE_TAKEN / level;
    }

    /**
     * Heal HP/sec for Regeneration. Rises with the level and approaches
     * {@link #REGEN_CEILING_HP_PER_SEC}.
     */
    public static double regenHealPerSecond(int amplifier) {
        int level = amplifier + 1;     // amp 2 → level 3 (Regen III) etc.
        // Curve: HP/sec = 10 - (10 - 10/3) * (4 / level) — at level 4 → 10/3.
        double gap = REGEN_CEILING_HP_PER_SEC - REGEN_IV_HP_PER_SEC;
        // The gap is 20/3, about 6.667. Level 4 gives 10/3, and level 5 gives 10 - 6.667 * 4 / 5,
        // about 4.667. The result keeps rising toward 10 but never reaches it.
        return REGEN_CEILING_HP_PER_SEC - gap * 4.0 / level;
    }
}
