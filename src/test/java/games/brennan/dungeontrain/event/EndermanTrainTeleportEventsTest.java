/*
 * Checks that an enderman's teleport toward a point below a carriage deck is redirected to stand
 * on the train. A redirected landing clears fall distance and navigation, records the teleport
 * event, the entity event and the sounds, and reports false. A second teleport in the same tick is
 * refused. The second test shows that the landing picks the nearest free ring of columns first,
 * then the height the enderman started from, and that a silent enderman makes no sound. enderman
 * spawns each one at x 90, z 2 at a given y.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.train.TestCarriages;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class EndermanTrainTeleportEventsTest {

    private final StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
    /**
     * Each test gets its own booted launcher and overworld, and each test stops the server when it
     * ends.
     */
    private final ServerLevel level = launcher.startServer(1L, "Host").overworld();

    private EnderMan enderman(double y) {
        var e = EntityType.ENDERMAN.create(level);
        e.setPos(90, y, 2);
        level.addFreshEntity(e);
        return e;
    }

    @Test
    void blinkOverACarriageLandsOnItsDeck() {
        TestCarriages.deck(level, 100, 64, 0, 5, 5);
        var e = enderman(70);
        e.fallDistance = 6;
        e.getNavigation().moveTo(80, 70, 2, 1.0);
        // Target 102.3, 40, 2.7 lies below the deck built at x 100, y 64, z 0. The enderman ends
        // centred on block x 102, z 2, one above the deck at y 65, yet teleport returns false.
        assertFalse(e.teleport(102.3, 40, 2.7));
        assertEquals(new Vec3(102.5, 65, 2.5), e.position());
        assertTrue(e.fallDistance == 0 && e.getNavigation().isDone());
        var t = SoundEvents.ENDERMAN_TELEPORT;
        // The level's shown list holds, in this order, the teleport game event, the entity event
        // byte and the teleport sound twice.
        assertEquals(java.util.List.of(GameEvent.TELEPORT, (byte) 46, t, t), level.shown);
        // The same call is refused in this tick. After one tick it succeeds and lands exactly on
        // the off-train target.
        assertFalse(e.teleport(50, 70, 50));
        launcher.tick(1);
        assertTrue(e.teleport(50, 70, 50));
        assertEquals(new Vec3(50, 70, 50), e.position());
        launcher.stopServer();
    }

    @Test
    void landingPrefersTheNearestRingThenTheHeightItStoodAt() {
        var sub = TestCarriages.deck(level, 100, 64, 0, 5, 5);
        // The first 25 blocks fill a 5 by 5 layer at y 68 over the deck (x 100 + i / 5, z i % 5).
        // The last six stack at x 102, z 2 from y 65 through 70.
        for (int i = 0; i < 31; i++) {
            TestCarriages.block(sub, i < 25 ? 100 + i / 5 : 102, i < 25 ? 68 : 40 + i, i < 25 ? i % 5 : 2);
        }
        // Water goes into that column at y 71, just above the stack.
        sub.getPlot().setBlockState(TestCarriages.plotCell(sub, 102, 71, 2), Blocks.WATER.defaultBlockState());
        var high = enderman(72);
        high.setSilent(true);
        high.teleport(102.5, 40, 2.5);
        // Column x 102, z 2 is filled up to 70 and has water at 71, so the high enderman lands one
        // ring out at x 101, standing on the y 68 layer at y 69.
        assertEquals(new Vec3(101.5, 69, 2.5), high.position());
        // setSilent keeps the teleport sound out of the shown list.
        assertFalse(level.shown.contains(SoundEvents.ENDERMAN_TELEPORT));
        var low = enderman(64);
        low.teleport(100.5, 40, 0.5);
        // Starting at y 64, the low enderman lands on the deck at y 65, under the y 68 layer
        // rather than on top of it.
        assertEquals(new Vec3(100.5, 65, 0.5), low.position());
        launcher.stopServer();
    }
}
