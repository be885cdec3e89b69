/*
 * Computes each wind sample only from the profile, distance, tick, seed and style, with no stored
 * state, so repeating the same inputs repeats the same sample.
 */
package games.brennan.dungeontrain.wind;

import java.util.Random;

/**
 * The wind model. At a wind distance and tick, the profile's stage gives a base push with a fast
 * flutter and, at the stage's rate, gusts that strengthen and veer it; the heading wanders slowly
 * around the profile's. Gust times and phases follow the seed, so every client feels the same wind.
 */
public final class WindField {

    /** Radians of flutter phase per tick. */
    static final double FLUTTER_RATE = 0.9;

    private WindField() {}

    /** The wind {@code sinceStart} blocks past the wind's start at {@code gameTick}; calm before the start. */
    public static WindSample sample(WindProfile profile, double sinceStart, long gameTick, int seed, WindZones.Style style) {
        WindProfile.Stage s = sinceStart < 0 ? null : profile.stageAt(sinceStart);
        // A negative distance, or one that stageAt maps to no stage, gives calm.
        if (s == null) {
            return WindSample.CALM;
        }
        // Under End sky the wind blows steady, without gusts.
        double gust = style == WindZones.Style.END_SKY ? 0 : gust01(s, gameTick, seed);
        // The seed also offsets the flutter phase in radians, and at 0.9 per tick one flutter
        // cycle takes about 7 ticks. A negative sum clamps to zero strength.
        double strength = s.base() + s.flutter() * Math.sin(gameTick * FLUTTER_RATE + seed) + s.gustStrength() * gust;
        // wanderSeconds times 20 turns seconds into ticks. wander and gustVeer are in degrees and
        // are added to the heading before the conversion to radians.
        double wander = s.wander() * Math.sin(2 * Math.PI * gameTick / (s.wanderSeconds() * 20) + seed);
        return new WindSample(Math.max(0, strength), gust, Math.toRadians(profile.headingDeg() + wander + s.gustVeer() * gust));
    }

    /** The gust envelope at {@code tick}: a gust starts at a seeded point of each window of the gust rate. */
    static double gust01(WindProfile.Stage s, long tick, int seed) {
        if (s.gustsPerMin() <= 0) {
            return 0;
        }
        // A minute is 1200 ticks, so 4 gusts a minute gives a 300-tick window.
        double window = 1200 / s.gustsPerMin();
        double envelope = 0;
        // Windows back to a gust's length count too, for a gust longer than a window.
        for (long w = (long) Math.floor((tick - s.gustTicks()) / window); w <= tick / window; w++) {
            // Seeding from the seed and the window index gives the same start for that window on
            // every call.
            double t = tick - (w + new Random(seed * 31L + w).nextDouble()) * window;
            if (t >= 0 && t < s.gustTicks()) {
                // Overlapping gusts take the stronger one rather than the sum, so the envelope
                // stays between 0 and 1.
                envelope = Math.max(envelope, Math.sin(Math.PI * t / s.gustTicks()));
            }
        }
        return envelope;
    }
}
