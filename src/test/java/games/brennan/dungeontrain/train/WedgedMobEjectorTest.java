package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.ship.ManagedShip;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.junit.jupiter.api.Test;

class WedgedMobEjectorTest {

    private static Mob zombie(ServerLevel level, double x, double y, double z) {
        Mob m = EntityType.ZOMBIE.create(level);
        m.setPos(x, y, z);
        level.addFreshEntity(m);
        return m;
    }

    @Test
    void wedgedMobsMoveOutAcrossTheMotionOrAreDiscarded() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        TestCarriages.deck(level, 100, 64, 0, 10, 5).velocity().set(0.5, 0, 0);
        Mob wedged = zombie(level, 105, 63.2, 1);
        Mob rider = zombie(level, 106, 63.2, 1);
        rider.startRiding(wedged);
        ServerPlayer player = launcher.joinRemotePlayer("P");
        player.setPos(107, 63.2, 1);

        WedgedMobEjector.eject(level, Trains.allCarriages(level));
        // Moving along x, so it leaves across z, by the nearer (low) side, just clear of the edge.
        assertEquals(105, wedged.getX());
        assertEquals(-0.35, wedged.getZ(), 1e-6);
        assertEquals(new Vec3(106, 63.2, 1), rider.position());
        assertEquals(new Vec3(107, 63.2, 1), player.position());

        // With blocks on both sides there is no room, so it is discarded.
        Mob stuck = zombie(level, 103, 63.2, 4);
        level.setBlockAndUpdate(new BlockPos(103, 63, 5), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(103, 63, -1), Blocks.STONE.defaultBlockState());
        WedgedMobEjector.eject(level, Trains.allCarriages(level));
        assertFalse(stuck.isAlive());
        launcher.stopServer();
    }

    @Test
    void flatOrInvertedCarriageBoundsAreSkipped() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        Mob mob = zombie(level, 105, 63.2, 1);
        WedgedMobEjector.eject(level, List.of(carriage(new AABBd(100, 64, 0, 110, 64, 5)),
            carriage(new AABBd(110, 64, 5, 100, 65, 0))));
        assertEquals(new Vec3(105, 63.2, 1), mob.position());
        assertTrue(mob.isAlive());
        launcher.stopServer();
    }

    private static Trains.Carriage carriage(AABBdc box) {
        ManagedShip ship = new ManagedShip() {
            @Override
            public AABBdc worldAABB() {
                return box;
            }

            @Override
            public Vector3d worldToShip(Vector3d world) {
                return world;
            }

            @Override
            public Vector3d shipToWorld(Vector3d s) {
                return s;
            }
        };
        return new Trains.Carriage(ship, Vector3d::new);
    }
}
