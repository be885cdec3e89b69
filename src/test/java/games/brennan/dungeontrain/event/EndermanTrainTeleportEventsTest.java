package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.sublevel.SubLevel;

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

    private static EnderMan enderman(ServerLevel level, double x, double y, double z) {
        EnderMan e = EntityType.ENDERMAN.create(level);
        e.setPos(x, y, z);
        level.addFreshEntity(e);
        return e;
    }

    @Test
    void blinkOverACarriageLandsOnItsDeck() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        TestCarriages.deck(level, 100, 64, 0, 5, 5);
        EnderMan e = enderman(level, 90, 70, 2);
        e.fallDistance = 6;
        e.getNavigation().moveTo(80, 70, 2, 1.0);

        assertFalse(e.teleport(102.3, 40, 2.7));
        assertEquals(new Vec3(102.5, 65, 2.5), e.position());
        assertEquals(0, e.fallDistance);
        assertTrue(e.getNavigation().isDone());
        assertEquals(GameEvent.TELEPORT, level.gameEvents().get(0));
        assertEquals((byte) 46, level.entityEvents().get(0));
        assertEquals(2, level.playedSounds().stream().filter(SoundEvents.ENDERMAN_TELEPORT::equals).count());

        // A second blink in the same tick is swallowed; a tick later, one with no carriage under it happens.
        assertFalse(e.teleport(50, 70, 50));
        assertEquals(new Vec3(102.5, 65, 2.5), e.position());
        launcher.tick(1);
        assertTrue(e.teleport(50, 70, 50));
        assertEquals(new Vec3(50, 70, 50), e.position());
        launcher.stopServer();
    }

    @Test
    void landingPrefersTheNearestRingThenTheHeightItStoodAt() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        SubLevel sub = TestCarriages.deck(level, 100, 64, 0, 5, 5);
        // An upper deck at y 68, and the target column filled up to water, where nothing stands.
        for (int x = 100; x < 105; x++) {
            for (int z = 0; z < 5; z++) {
                TestCarriages.block(sub, x, 68, z);
            }
        }
        for (int y = 65; y < 71; y++) {
            TestCarriages.block(sub, 102, y, 2);
        }
        sub.getPlot().setBlockState(TestCarriages.plotCell(sub, 102, 71, 2), Blocks.WATER.defaultBlockState());

        EnderMan high = enderman(level, 90, 72, 2);
        high.setSilent(true);
        high.teleport(102.5, 40, 2.5);
        // The target column has no standable cell, so ring 1 wins, at the deck height nearest where it stood.
        assertEquals(69, high.getY());
        assertEquals(1.0, Math.max(Math.abs(high.getX() - 102.5), Math.abs(high.getZ() - 2.5)));
        assertTrue(level.playedSounds().isEmpty());

        // The lower deck has only three cells of headroom under the upper one, so it still takes a blink.
        EnderMan low = enderman(level, 90, 64, 2);
        low.teleport(100.5, 40, 0.5);
        assertEquals(new Vec3(100.5, 65, 0.5), low.position());
        launcher.stopServer();
    }
}
