package games.brennan.dungeontrain.wind;

import games.brennan.dungeontrain.worldgen.WorldGenCycle;

/** A point's wind distance from a lap's start: pure apart from the one accessor that reads the config. */
public final class WindDistance {

    private WindDistance() {}

    /** As {@link #at(WindProfile, WorldGenCycle, double, long)}, with the cycle read from config. */
    public static double at(WindProfile profile, double worldX, long startX) {
        // Checked before reading the config, so a missing start never touches it.
        if (startX == Long.MIN_VALUE) {
            return -1;
        }
        return at(profile, WorldGenCycle.fromConfig(), worldX, startX);
    }

    /**
     * How far past {@code startX} the wind finds this point. Outside a mirrored column this is the
     * plain distance; inside one it is measured at the point's reverse-wind twin, shifted by the
     * profile's {@link WindProfile#reverseBandShift}.
     *
     * @return -1 when there is no start or no twin
     */
    public static double at(WindProfile profile, WorldGenCycle cycle, double worldX, long startX) {
        if (startX == Long.MIN_VALUE) {
            return -1;
        }
        // floor so a negative fractional x is tested in the column it lies in.
        long column = (long) Math.floor(worldX);
        if (!cycle.isMirroredAt(column)) {
            return worldX - startX;
        }
        double twin = cycle.reverseWindTwinX(worldX, profile.reverseBandShift());
        // NaN means there is no twin; this is reported as -1, like a missing start.
        if (Double.isNaN(twin)) {
            return -1;
        }
        return twin - startX;
    }
}
