/*
 * Checks TrainPhase. phaseAt names the band at an overworld column X, and the mix zone's answer
 * changes once the world starts with a train. The enum's bitmask, letter, display name and token
 * lookups are checked too.
 */
package games.brennan.dungeontrain.worldgen;

import static games.brennan.dungeontrain.worldgen.TrainPhase.*;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class TrainPhaseTest {

    @Test
    void namesTheBandAtEachColumn() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel overworld = launcher.startServer(1L, "Host").overworld();
        // Nether 512..1535 (otherside from 1024), then 256 a band. 500 is its join side, 460 the ramp,
        // 1540 also join side; void from 6912, End from 7168; -2101 mirrors 2100; 8200 is mix zone.
        int[] xs = {0, 500, 460, 600, 1100, 1540, 1800, 2100, 2400, 2600, 5400, 7000, 7200, -2101, 8200};
        TrainPhase[] phases = {OVERWORLD, NETHER, OVERWORLD, NETHER, DEEPER_DARK, UPSIDE_DOWN, CHUNCKS, SPHERES, STACKS,
            VOID, CLASSIC, VOID, END, SPHERES, OVERWORLD};
        // Each failure message carries the column tested, so a broken band boundary is easy to
        // spot.
        for (int i = 0; i < xs.length; i++) assertEquals(phases[i], phaseAt(overworld, xs[i]), "x " + xs[i]);
        DungeonTrainWorldData.get(overworld).setStartsWithTrain(true);
        // Once the world starts with a train, the mix-zone column 8200 reads CHUNCKS instead of
        // OVERWORLD.
        assertEquals(CHUNCKS, phaseAt(overworld, 8200));
        launcher.stopServer();
    }

    @Test
    void masksLettersAndTokens() {
        EnumSet<TrainPhase> set = EnumSet.of(OVERWORLD, SPHERES, DEEPER_DARK);
        // Each phase sets one bit. Here OVERWORLD is bit 0, SPHERES bit 6 and DEEPER_DARK bit 19.
        assertEquals(1 | 1 << 6 | 1 << 19, toMask(set));
        // The extra bit 25 does not add a phase, so the set that comes back equals the original.
        assertEquals(set, fromMask(toMask(set) | 1 << 25));
        assertEquals("S", SKYLANDS.letter());
        assertEquals("Caves of Chaos", CAVES_OF_CHAOS.displayName());
        // Token lookup ignores case and surrounding spaces, and "otherside" maps to DEEPER_DARK.
        // The underscore must match, so "lost city" with a space finds nothing.
        assertEquals(DEEPER_DARK, byToken(" OtherSide "));
        assertEquals(LOST_CITY, byToken("LOST_CITY"));
        assertNull(byToken("lost city"));
    }
}
