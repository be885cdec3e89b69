/*
 * Checks the rules for Nether-band columns on the default train, where columns x 600 and x 1200
 * are given nether wastes for z 0 to 4. In the band, lightning cannot join, and falling blocks
 * cannot join inside the tunnel air but can below the bed or off the tunnel. A placed wet sponge
 * dries only in the band column, with one level event and one drying sound. joins returns
 * addFreshEntity's result, and driesWetSponge places a sponge, posts the place event and reports
 * whether it became dry sponge.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class NetherBandBehaviourEventsTest {

    private static boolean joins(ServerLevel level, EntityType<?> type, double x, double y, double z) {
        Entity e = type.create(level);
        e.setPos(x, y, z);
        return level.addFreshEntity(e);
    }

    private static boolean driesWetSponge(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, Blocks.WET_SPONGE.defaultBlockState(), 3);
        // setBlock does not post the place event, so the event is posted here with no placer.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, Blocks.WET_SPONGE.defaultBlockState(), null));
        return level.getBlockState(pos).is(Blocks.SPONGE);
    }

    @Test
    void netherColumnsHoldNoLightningNoTunnelFallsAndNoWetSponge() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        // A bare biome keyed as nether wastes is enough for the column check.
        Holder<Biome> wastes = new Holder.Reference<>(Biomes.NETHER_WASTES, new Biome(new BiomeGenerationSettings(Map.of())));
        // 600 is Nether band, 1200 otherside; z 4 is off the tunnel.
        for (int x : new int[] {600, 1200}) for (int z = 0; z <= 4; z++) level.setBiome(x, z, wastes);

        assertFalse(joins(level, EntityType.LIGHTNING_BOLT, 600.5, 70, 0.5));
        // The default train at y 64 with 5-wide carriages: bed y 63, tunnel air z -3..3.
        assertFalse(joins(level, EntityType.FALLING_BLOCK, 600.5, 63, 3.5));
        // y 62.9 is below the bed at 63, so the falling block may join.
        assertTrue(joins(level, EntityType.FALLING_BLOCK, 600.5, 62.9, 0.5));
        // z 4.5 is off the tunnel, so height does not matter there.
        assertTrue(joins(level, EntityType.FALLING_BLOCK, 600.5, 70, 4.5));

        BlockPos pos = new BlockPos(600, 64, 0);
        assertTrue(driesWetSponge(level, pos));
        // Exactly one level event is recorded, at the dried sponge's position.
        assertEquals(List.of(new Level.LevelEventCall(2009, pos, 0)), level.levelEvents());
        // x 1200 has the same biome but lies in the otherside, so its sponge stays wet.
        assertFalse(driesWetSponge(level, new BlockPos(1200, 64, 0)));
        // x 601 never got the wastes biome, so its sponge stays wet too.
        assertFalse(driesWetSponge(level, new BlockPos(601, 64, 0)));
        // Only the single drying at x 600 played a sound.
        assertEquals(List.of(SoundEvents.WET_SPONGE_DRIES), level.shown);
        launcher.stopServer();
    }
}
