/*
 * Checks WedgedMobEjector on zombies at Y 63.2, just under floors at Y 64. Flat or inverted
 * hand-made boxes move nothing. With a real deck moving along X, a wedged mob is pushed out across
 * Z to the nearer free side. Its passenger and nearby players stay put. A mob with stone at both
 * exits is discarded.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.ship.ManagedShip;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.junit.jupiter.api.Test;

class WedgedMobEjectorTest {

    private static Entity zombie(ServerLevel level, double x, double z) {
        var m = EntityType.ZOMBIE.create(level);
        m.setPos(x, 63.2, z);
        level.addFreshEntity(m);
        return m;
    }

    @Test
    void wedgedMobsMoveOutAcrossTheMotionOrAreDiscarded() {
        var launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        var level = launcher.startServer(1L, "Host").overworld();
        var flat = zombie(level, 105, 1);
        // The first box has no height, and the second has its minimum X and Z above its maximum.
        // The test expects neither to count as a carriage over the zombie.
        WedgedMobEjector.eject(level, List.of(carriage(new AABBd(100, 64, 0, 110, 64, 5)),
            carriage(new AABBd(110, 64, 5, 100, 65, 0))));
        assertEquals(new Vec3(105, 63.2, 1), flat.position());

        // The deck covers X 100 to 110 and Z 0 to 5 and moves +X at 0.5, so ejection goes out
        // across Z.
        TestCarriages.deck(level, 100, 64, 0, 10, 5).velocity().set(0.5, 0, 0);
        var rider = zombie(level, 106, 1);
        rider.startRiding(flat);
        launcher.joinRemotePlayer("P").setPos(107, 63.2, 1);
        WedgedMobEjector.eject(level, Trains.allCarriages(level));
        // At Z 1 the zombie is nearer the Z 0 edge. It lands at 0 - 0.35, half its 0.6 width plus
        // a further 0.05.
        assertEquals(-0.35, flat.getZ(), 1e-6);
        // A mob riding another is left where it is.
        assertEquals(new Vec3(106, 63.2, 1), rider.position());
        // The player stands in the same footprint but is not moved.
        assertEquals(1, level.players().get(0).getZ());
        // This deck covers Z -3 to 0 next to the first. For a zombie at Z 1 the low exit now lands
        // on a deck, so the high side, 5 + 0.35 = 5.35, is used instead.
        TestCarriages.deck(level, 100, 64, -3, 3, 3);
        var far = zombie(level, 101.5, 1);
        WedgedMobEjector.eject(level, Trains.allCarriages(level));
        assertEquals(5.35, far.getZ(), 1e-6);

        var stuck = zombie(level, 103, 4);
        // Stone at both exit cells, Z 5 and Z -1 at Y 63, leaves no free side, so the zombie is
        // discarded rather than moved.
        level.setBlockAndUpdate(new BlockPos(103, 63, 5), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(103, 63, -1), Blocks.STONE.defaultBlockState());
        WedgedMobEjector.eject(level, Trains.allCarriages(level));
        assertFalse(stuck.isAlive());
        launcher.stopServer();
    }

    private static Trains.Carriage carriage(AABBdc box) {
        return new Trains.Carriage(new ManagedShip() {
            public AABBdc worldAABB() { return box; }
            public Vector3d worldToShip(Vector3d v) { return v; }
            public Vector3d shipToWorld(Vector3d v) { return v; }
        }, Vector3d::new);
    }
}
