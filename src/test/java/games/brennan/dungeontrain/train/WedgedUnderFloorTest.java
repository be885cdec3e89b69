/*
 * Checks the two pure helpers the ejector builds on. isWedged decides whether a mob is inside a
 * deck's X/Z footprint, below the deck, yet with its eyes above the deck's bottom. sideTargets
 * returns two exit points, each as an x,z pair, placed outside the deck. They lie across the
 * motion, or across the nearest edge when the deck is still, with the nearer side first.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WedgedUnderFloorTest {

    @Test
    void wedgedMeansInsideTheFootprintBelowTheDeckWithEyesAboveTheBottom() {
        assertTrue(WedgedUnderFloor.isWedged(5, 64.4, 5, 65, 0, 64, 0, 10, 10));
        // Feet at 64.4 count as wedged but 64.5 do not, so the cut-off lies between the two.
        assertFalse(WedgedUnderFloor.isWedged(5, 64.5, 5, 65, 0, 64, 0, 10, 10), "standing on the deck");
        assertFalse(WedgedUnderFloor.isWedged(5, 62, 5, 64, 0, 64, 0, 10, 10), "wholly below");
        // X 10 is the footprint's maximum, and a mob exactly on that edge is outside.
        assertFalse(WedgedUnderFloor.isWedged(10, 64, 5, 65, 0, 64, 0, 10, 10), "on the edge");
    }

    @Test
    void sideTargetsCrossTheMotionOrTheNearestEdgeNearerSideFirst() {
        // Moving along X: out across Z, the low side first when nearer.
        assertArrayEquals(new double[] {5, 9.65, 5, 14.35}, WedgedUnderFloor.sideTargets(5, 11, 0.3, 0, 10, 100, 14, 1, 0), 1e-9);
        // Still, nearest edge is x=0: out across X.
        assertArrayEquals(new double[] {-0.35, 12, 100.35, 12}, WedgedUnderFloor.sideTargets(1, 12, 0.3, 0, 10, 100, 14, 0, 0), 1e-9);
        // Moving along Z: out across X, the high side first when nearer.
        assertArrayEquals(new double[] {100.35, 12, -0.35, 12}, WedgedUnderFloor.sideTargets(90, 12, 0.3, 0, 10, 100, 14, 0, 1), 1e-9);
    }
}
