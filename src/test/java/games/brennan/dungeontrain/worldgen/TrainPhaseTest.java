package games.brennan.dungeontrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class TrainPhaseTest {

    @Test
    void namesTheBandAtEachColumn() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel overworld = launcher.startServer(1L, "Host").overworld();
        // The default cycle: 8192 long, a 256 mix zone, one 256 band of overworld, the Nether band (1024),
        // then 256 per band; void at 6912, End stretch from 7168.
        Map<Integer, TrainPhase> expected = new LinkedHashMap<>();
        expected.put(0, TrainPhase.OVERWORLD);
        expected.put(500, TrainPhase.NETHER);        // join side, ramp not begun
        expected.put(460, TrainPhase.OVERWORLD);     // join side, ramping
        expected.put(600, TrainPhase.NETHER);
        expected.put(1100, TrainPhase.DEEPER_DARK);
        expected.put(1540, TrainPhase.UPSIDE_DOWN);  // also the Nether join side: Upside Down is checked first
        expected.put(1800, TrainPhase.CHUNCKS);
        expected.put(2100, TrainPhase.SPHERES);
        expected.put(2400, TrainPhase.STACKS);
        expected.put(2600, TrainPhase.VOID);
        expected.put(2900, TrainPhase.FAR_LANDS);
        expected.put(5400, TrainPhase.CLASSIC);
        expected.put(7000, TrainPhase.VOID);
        expected.put(7200, TrainPhase.END);
        expected.put(-2101, TrainPhase.SPHERES);     // the reverse band mirrors the layout
        expected.put(8200, TrainPhase.OVERWORLD);    // mix zone, world without a train
        expected.forEach((x, phase) -> assertEquals(phase, TrainPhase.phaseAt(overworld, x), "x " + x));
        DungeonTrainWorldData.get(overworld).setStartsWithTrain(true);
        assertEquals(TrainPhase.CHUNCKS, TrainPhase.phaseAt(overworld, 8200));
        launcher.stopServer();
    }

    @Test
    void masksLettersAndTokens() {
        Set<TrainPhase> set = EnumSet.of(TrainPhase.OVERWORLD, TrainPhase.SPHERES, TrainPhase.DEEPER_DARK);
        assertEquals(1 | 1 << 6 | 1 << 19, TrainPhase.toMask(set));
        assertEquals(set, TrainPhase.fromMask(TrainPhase.toMask(set) | 1 << 25));
        assertEquals(1048575, TrainPhase.ALL_MASK);
        assertEquals("S", TrainPhase.SKYLANDS.letter());
        assertEquals("Caves of Chaos", TrainPhase.CAVES_OF_CHAOS.displayName());
        assertEquals("far_lands", TrainPhase.FAR_LANDS.token());
        assertEquals(TrainPhase.DEEPER_DARK, TrainPhase.byToken(" OtherSide "));
        assertEquals(TrainPhase.UPSIDE_DOWN, TrainPhase.byToken("ud"));
        assertEquals(TrainPhase.LOST_CITY, TrainPhase.byToken("LOST_CITY"));
        assertNull(TrainPhase.byToken("lost city"));
        assertNull(TrainPhase.byToken(null));
    }
}
