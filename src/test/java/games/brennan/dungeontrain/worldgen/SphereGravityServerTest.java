/*
 * Exercises sphere gravity on a running server. In a world that starts with a train, a player
 * stands atop a sphere and a zombie waits just outside it. One tick pulls the zombie inward and
 * holds the player still with its above-ground counter reset. Each gate is switched off in turn to
 * show it alone stops the pull, and a second player does not double it. The second test covers the
 * shelter factor and its per-entity cache. That includes five-tick reuse, eviction on death,
 * discard, unload and stop, and how SphereShelterCache behaves at 4096 entries.
 */
package games.brennan.dungeontrain.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.config.SpheresGravityConfig;
import games.brennan.dungeontrain.mixin.ServerGamePacketListenerFloatAccessor;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;
import games.brennan.dungeontrain.worldgen.SphereGravityShelter.Exposure;

import dev.ryanhcode.sable.sublevel.*;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.List;
import java.util.function.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;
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
        // The player stands on the sphere's top. The zombie is one block beyond the radius on +X,
        // slightly below the centre height.
        player.setPos(s.x(), s.y() + s.radius(), s.z());
        Mob mob = zombie(level, s.x() + s.radius() + 1, s.y() - 0.9, s.z());
        ((ServerGamePacketListenerFloatAccessor) player.connection).dungeontrain$setAboveGroundTickCount(40);
        launcher.tick(1);
        assertEquals(0, player.connection.aboveGroundTickCount());
        assertEquals(Vec3.ZERO, player.getDeltaMovement());
        // The zombie sits on the sphere's +X side, so a pull toward the centre makes its X
        // velocity negative.
        assertTrue(mob.getDeltaMovement().x < 0);

        // Each consumer toggles one condition: config enabled, not forced off, nonzero strength,
        // starts with train, mob's chunk ticking, and the player not a spectator. With any one
        // false the mob must gain no velocity, and true restores it before the next gate.
        for (Consumer<Boolean> gate : List.<Consumer<Boolean>>of(SpheresGravityConfig::setEnabled,
                on -> SphereGravityServer.setForcedOff(!on), on -> SpheresGravityConfig.setStrength(on ? 0.08 : 0),
                data::setStartsWithTrain, on -> level.setChunkTicking(mob.getBlockX() >> 4, mob.getBlockZ() >> 4, on),
                on -> player.setGameMode(on ? GameType.SURVIVAL : GameType.SPECTATOR))) {
            mob.setDeltaMovement(Vec3.ZERO);
            gate.accept(false);
            launcher.tick(1);
            assertEquals(Vec3.ZERO, mob.getDeltaMovement());
            gate.accept(true);
        }
        mob.setDeltaMovement(Vec3.ZERO);
        launcher.tick(1);
        Vec3 once = mob.getDeltaMovement();
        // A second player joins at the same spot. The X pull must equal the single-player value,
        // so it is applied once per tick, not once per player.
        launcher.joinRemotePlayer("Two").setPos(player.getX(), player.getY(), player.getZ());
        mob.setDeltaMovement(Vec3.ZERO);
        launcher.tick(1);
        assertEquals(once.x, mob.getDeltaMovement().x, 1e-9);

        Mob rider = zombie(level, 0, 64, 0), floating = zombie(level, 0, 64, 0), dead = zombie(level, 0, 64, 0);
        rider.startRiding(mob);
        floating.setNoGravity(true);
        dead.setHealth(0);
        // Players, passengers, mobs without gravity, dead mobs, display entities and hanging
        // entities must all be reported as not pullable.
        for (Entity e : List.of(player, rider, floating, dead, new Display(EntityType.CHICKEN, level) {},
                new HangingEntity(new EntityType<HangingEntity>(null, 1, 1), level) {})) {
            assertFalse(SphereGravityServer.pullable(e));
        }
        launcher.stopServer();
    }

    @Test
    void shelterIsReusedForFiveTicksUnderOneSubLevel() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        Mob mob = zombie(level, 0.5, 65, 0.5), other = zombie(level, 9, 65, 9);
        // With no sub-level near the mob, the factor is 1.0, full exposure.
        assertEquals(1.0, SphereGravityShelter.factor(mob, 0.25));
        // A carriage floor under it.
        LevelPlot plot = new LevelPlot();
        plot.setBlockState(BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        // Plot cell 0 is stone, and the pose places it at world (0, 64, 0), directly under the mob
        // at Y 65. The factor then equals the 0.25 passed in.
        SubLevelContainer.getContainer(level).add(new SubLevel(plot, new SubLevelPose(new Vector3d(0, 64, 0), new Quaterniond(), new Vector3d())));
        assertEquals(0.25, SphereGravityShelter.factor(mob, 0.25));
        // A roof: still cached at tick 4.
        plot.setBlockState(new BlockPos(0, 3, 0), Blocks.STONE.defaultBlockState());
        launcher.tick(4);
        assertEquals(Exposure.RIDER, SphereGravityShelter.classify(mob));
        // At the fifth tick the cached entry is no longer used. The roof is found and the mob is
        // fully sheltered, factor 0.
        launcher.tick(1);
        assertEquals(0.0, SphereGravityShelter.factor(mob, 0.25));

        // other is classified, then killed, then classified again. That leaves only mob's entry,
        // so a dead entity's entry is dropped.
        SphereGravityShelter.classify(other);
        other.setHealth(0);
        SphereGravityShelter.classify(other);
        assertEquals(1, SphereGravityShelter.serverCacheSize());
        mob.discard();
        assertEquals(0, SphereGravityShelter.serverCacheSize());
        // Each of these fresh entries must be cleared, first by a level unload event and then by
        // stopping the server.
        SphereGravityShelter.classify(zombie(level, 0, 0, 0));
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        assertEquals(0, SphereGravityShelter.serverCacheSize());
        SphereGravityShelter.classify(zombie(level, 0, 0, 0));
        launcher.stopServer();
        assertEquals(0, SphereGravityShelter.serverCacheSize());

        SphereShelterCache cache = new SphereShelterCache();
        Supplier<Exposure> free = () -> Exposure.FREE;
        // All 4096 entries are filled at tick 0, and adding one more at tick 1 leaves size 1. None
        // were stale, so the whole cache was cleared.
        for (int id = 0; id < 4096; id++) cache.get(id, null, 0, free);
        cache.get(-1, null, 1, free);
        assertEquals(1, cache.size());
        for (int id = 0; id < 4095; id++) cache.get(id, null, 10, free);
        // Here the tick-1 entry is stale at tick 11 while the tick-10 entries are not. Adding -2
        // drops only the stale entry, and the size stays at 4096.
        cache.get(-2, null, 11, free);
        assertEquals(4096, cache.size());
    }
}
