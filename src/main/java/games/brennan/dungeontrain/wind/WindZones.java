/*
 * Turns the world cycle's End-sky fraction and a block's depth into wind modifiers. Each method
 * reads the cycle from the common config again on every call, so a config change applies at the
 * next call.
 */
package games.brennan.dungeontrain.wind;

import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Where the wind changes: under the End sky of the world cycle's End stretches, and in the depths. */
public final class WindZones {

    /** How the wind blows in a zone. */
    public enum Style { OPEN, END_SKY }

    /** How much stronger the wind is under full End sky. */
    static final double END_SKY_BOOST = 0.5;

    /** Blocks below y 0 over which the deep dark stills the wind. */
    static final int DEEP_DARK_FADE = 32;

    private WindZones() {}

    /** The fraction of End sky above column {@code x}. */
    public static double endSkyAt(int x) {
        return WorldGenCycle.fromConfig().endSkyAt(x);
    }

    public static Style styleAt(double worldX) {
        // Any End sky at all, even the first column of the ramp, counts as END_SKY.
        return endSkyAt((int) Math.floor(worldX)) > 0 ? Style.END_SKY : Style.OPEN;
    }

    /** The strength factor of the zone at {@code worldX}. */
    public static double bandFactor(double worldX) {
        // Runs from 1 in open air to 1.5 under full End sky; for example, a fraction of 0.5 gives
        // 1 + 0.5 * 0.5 = 1.25.
        return 1 + END_SKY_BOOST * endSkyAt((int) Math.floor(worldX));
    }

    /** The share of the wind left at {@code pos}: all of it from y 0 up, none below the deep dark's fade. */
    public static double deepDarkFactor(Level level, BlockPos pos) {
        // A linear fade clamped to [0, 1]: y 0 and above give 1, y -16 gives 0.5, and y -32 and
        // below give 0.
        return Math.max(0, Math.min(1, (pos.getY() + DEEP_DARK_FADE) / (double) DEEP_DARK_FADE));
    }
}
