package games.brennan.dungeontrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import games.brennan.dungeontrain.worldgen.SphereGravityShelter.Exposure;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevelPose;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class SphereGravityShelterTest {

    @Test
    void reusesAClassificationForFiveTicksUnderOneSubLevel() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        Mob mob = EntityType.ZOMBIE.create(level);
        mob.setPos(0.5, 65, 0.5);
        level.addFreshEntity(mob);
        assertEquals(1.0, SphereGravityShelter.factor(mob, 0.25));
        // A carriage floor turns up under it: a new tracking sub-level, so it is classified again.
        LevelPlot plot = new LevelPlot();
        plot.setBlockState(BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        SubLevelContainer.getContainer(level).add(new SubLevel(plot, new SubLevelPose(new Vector3d(0, 64, 0), new Quaterniond(), new Vector3d())));
        assertEquals(0.25, SphereGravityShelter.factor(mob, 0.25));
        // A roof goes up; the exposed reading stands through tick 4 and is derived again at tick 5.
        plot.setBlockState(new BlockPos(0, 3, 0), Blocks.STONE.defaultBlockState());
        launcher.tick(4);
        assertEquals(Exposure.RIDER, SphereGravityShelter.classify(mob));
        launcher.tick(1);
        assertEquals(0.0, SphereGravityShelter.factor(mob, 0.25));

        // Dead entities bypass the cache; leaving, unloading and stopping drop entries.
        Mob other = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(other);
        SphereGravityShelter.classify(other);
        assertEquals(2, SphereGravityShelter.serverCacheSize());
        other.setHealth(0);
        SphereGravityShelter.classify(other);
        assertEquals(1, SphereGravityShelter.serverCacheSize());
        mob.discard();
        assertEquals(0, SphereGravityShelter.serverCacheSize());
        Mob third = EntityType.ZOMBIE.create(level);
        SphereGravityShelter.classify(third);
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        assertEquals(0, SphereGravityShelter.serverCacheSize());
        SphereGravityShelter.classify(third);
        launcher.stopServer();
        assertEquals(0, SphereGravityShelter.serverCacheSize());
    }

    @Test
    void aNewKeyAtTheCapSweepsExpiredEntriesOrClearsAll() {
        SphereShelterCache cache = new SphereShelterCache();
        for (int id = 0; id < SphereShelterCache.MAX_ENTRIES; id++) cache.get(id, null, 0, () -> Exposure.FREE);
        // Nothing expired: the map clears for the new key.
        cache.get(-1, null, 1, () -> Exposure.FREE);
        assertEquals(1, cache.size());
        for (int id = 0; id < SphereShelterCache.MAX_ENTRIES - 1; id++) cache.get(id, null, 10, () -> Exposure.FREE);
        // Only the entry written at tick 1 has expired by tick 11.
        cache.get(-2, null, 11, () -> Exposure.FREE);
        assertEquals(SphereShelterCache.MAX_ENTRIES, cache.size());
    }
}
