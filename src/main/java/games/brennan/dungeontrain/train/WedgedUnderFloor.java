/*
 * Pure geometry for entities caught under a carriage deck. isWedged tests whether a body straddles
 * the carriage's bottom layer inside its footprint, and sideTargets lists two escape points just
 * outside the carriage as x,z pairs in preference order.
 */
package games.brennan.dungeontrain.train;

public final class WedgedUnderFloor {

    static final double BELOW_DECK_BLOCKS = 0.5;

    static final double SIDE_CLEARANCE = 0.05;

    private WedgedUnderFloor() {}

    public static boolean isWedged(double x, double feetY, double z, double eyeY,
                                   double cMinX, double cMinY, double cMinZ, double cMaxX, double cMaxZ) {
        boolean inFootprint = x > cMinX && x < cMaxX && z > cMinZ && z < cMaxZ;
        // The deck surface is taken as one block above the lower bound, and a wedged body has its
        // feet more than half a block below it: with cMinY=64, it needs feetY<64.5 and eyeY>64.
        double deckY = cMinY + 1.0;
        return inFootprint
                && feetY < deckY - BELOW_DECK_BLOCKS
                && eyeY > cMinY;
    }

    public static double[] sideTargets(double x, double z, double halfWidth,
                                       double cMinX, double cMinZ, double cMaxX, double cMaxZ,
                                       double velX, double velZ) {
        boolean acrossZ;
        if (velX == 0.0 && velZ == 0.0) {
            double nearestX = Math.min(x - cMinX, cMaxX - x);
            double nearestZ = Math.min(z - cMinZ, cMaxZ - z);
            acrossZ = nearestZ <= nearestX;
        } else {
            // When moving, the push goes across the travel direction, so a train moving along X
            // ejects toward the Z sides.
            acrossZ = Math.abs(velX) >= Math.abs(velZ);
        }
        double out = halfWidth + SIDE_CLEARANCE;
        if (acrossZ) {
            double low = cMinZ - out;
            double high = cMaxZ + out;
            boolean lowFirst = (z - cMinZ) <= (cMaxZ - z);
            return lowFirst
                    ? new double[] { x, low, x, high }
                    : new double[] { x, high, x, low };
        } else {
            double low = cMinX - out;
            double high = cMaxX + out;
            boolean lowFirst = (x - cMinX) <= (cMaxX - x);
            return lowFirst
                    ? new double[] { low, z, high, z }
                    : new double[] { high, z, low, z };
        }
    }
}
