package games.brennan.dungeontrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.config.DungeonTrainCommonConfig;
import games.brennan.dungeontrain.config.SpheresGravityConfig;
import games.brennan.dungeontrain.mixin.ServerGamePacketListenerFloatAccessor;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class SphereGravityServerTest {

    private static Mob zombie(ServerLevel level, double x, double y, double z) {
        Mob mob = EntityType.ZOMBIE.create(level);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void pullsLooseMobsAndKeepsAHeldPlayerAloftEachOverworldTick() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        DungeonTrainWorldData data = DungeonTrainWorldData.get(level);
        data.setStartsWithTrain(true);
        SphereField.Sphere s = SphereField.sphereAt(WorldGenCycle.fromConfig(), 22, 0);
        ServerPlayer player = launcher.joinRemotePlayer("Rider");
        player.setPos(s.x(), s.y() + s.radius(), s.z());
        // Mid-body one block out from the sphere's +x side.
        Mob mob = zombie(level, s.x() + s.radius() + 1, s.y() - 0.9, s.z());
        ServerGamePacketListenerFloatAccessor connection = player.connection;
        connection.dungeontrain$setAboveGroundTickCount(40);
        launcher.tick(1);
        assertEquals(0, player.connection.aboveGroundTickCount());
        assertEquals(Vec3.ZERO, player.getDeltaMovement());
        Vec3 once = mob.getDeltaMovement();
        assertTrue(once.x < 0 && Math.abs(once.y) < 1e-9, "pulled toward the centre: " + once);

        // Nothing runs when any gate is shut; each is opened again before the next.
        List<Runnable> shut = List.of(() -> SpheresGravityConfig.setEnabled(false), () -> SphereGravityServer.setForcedOff(true),
            () -> SpheresGravityConfig.setStrength(0), () -> DungeonTrainCommonConfig.setSpheresEnabled(false),
            () -> data.setStartsWithTrain(false), () -> player.setGameMode(GameType.SPECTATOR),
            () -> level.setChunkTicking(mob.getBlockX() >> 4, mob.getBlockZ() >> 4, false));
        for (Runnable gate : shut) {
            mob.setDeltaMovement(Vec3.ZERO);
            gate.run();
            launcher.tick(1);
            assertEquals(Vec3.ZERO, mob.getDeltaMovement(), "gate " + shut.indexOf(gate));
            SpheresGravityConfig.setEnabled(true);
            SphereGravityServer.setForcedOff(false);
            SpheresGravityConfig.setStrength(0.08);
            DungeonTrainCommonConfig.setSpheresEnabled(true);
            data.setStartsWithTrain(true);
            player.setGameMode(GameType.SURVIVAL);
            level.setChunkTicking(mob.getBlockX() >> 4, mob.getBlockZ() >> 4, true);
        }
        mob.setDeltaMovement(Vec3.ZERO);
        launcher.tick(1);
        assertEquals(once, mob.getDeltaMovement());
        launcher.stopServer();
    }

    @Test
    void neverPullsPlayersHangingDisplaysPassengersNoGravityOrTheDead() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        assertFalse(SphereGravityServer.pullable(launcher.joinRemotePlayer("Rider")));
        assertFalse(SphereGravityServer.pullable(new HangingEntity(new EntityType<HangingEntity>(null, .5f, .5f), level) {}));
        assertFalse(SphereGravityServer.pullable(new Display(EntityType.CHICKEN, level) {}));
        Mob rider = zombie(level, 0, 64, 0), floating = zombie(level, 0, 64, 0), dead = zombie(level, 0, 64, 0);
        rider.startRiding(zombie(level, 0, 64, 0));
        floating.setNoGravity(true);
        dead.setHealth(0);
        assertFalse(SphereGravityServer.pullable(rider) || SphereGravityServer.pullable(floating) || SphereGravityServer.pullable(dead));
        assertTrue(SphereGravityServer.pullable(zombie(level, 0, 64, 0)));
        launcher.stopServer();
    }
}
