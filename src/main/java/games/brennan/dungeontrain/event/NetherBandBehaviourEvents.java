package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.track.TrackGeometry;
import games.brennan.dungeontrain.tunnel.TunnelGeometry;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;
import games.brennan.dungeontrain.worldgen.NetherBand;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * In-dimension behaviour of the Nether band in the overworld: lightning never spawns over a
 * nether biome, falling blocks are held in the tunnel corridor, and a placed wet sponge dries
 * at once.
 *
 * <p>All gated by the real biome, and dormant off the nether band.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class NetherBandBehaviourEvents {

    private NetherBandBehaviourEvents() {}

    /**
     * Lightning: cancel the bolt entirely when its column is a nether biome, so no block is
     * ever struck.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof LightningBolt)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;
        // Flooring maps negative coordinates to the block that contains them: x = -0.5 gives -1,
        // while a plain cast would give 0.
        int x = (int) Math.floor(event.getEntity().getX());
        int z = (int) Math.floor(event.getEntity().getZ());
        if (NetherBand.isInNetherBiome(level, x, z)) {
            // Cancelling the join means the bolt never enters the level, so it neither strikes a
            // block nor starts a fire.
            event.setCanceled(true);
        }
    }

    /**
     * Sand/gravel fall: a falling block spawned in a nether biome column within the tunnel's
     * air z-range, at or above the bed, is cancelled. Falls outside that z-range or below the
     * bed are left alone.
     */
    @SubscribeEvent
    public static void onFallingBlock(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof FallingBlockEntity falling)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        int x = Mth.floor(falling.getX());
        int z = Mth.floor(falling.getZ());
        if (!NetherBand.isInNetherBiome(level, x, z)) return;

        DungeonTrainWorldData data = DungeonTrainWorldData.get(level);
        TrackGeometry trackGeometry = TrackGeometry.from(data.dims(), data.getTrainY());
        TunnelGeometry tunnelGeometry = TunnelGeometry.from(trackGeometry);
        // Both z bounds are inclusive. Blocks falling in a nether column outside this range still
        // fall.
        if (z >= tunnelGeometry.airMinZ() && z <= tunnelGeometry.airMaxZ()) {
            // Inside the tunnel's z-range: only cancel at or above the bed.
            if (Mth.floor(falling.getY()) < trackGeometry.bedY()) return;
            event.setCanceled(true);
        }
    }

    /**
     * Wet sponge: a wet sponge placed in a nether biome column without Others coverage is
     * turned into a dry sponge right away, with the vanilla drying effect and sound.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!event.getPlacedBlock().is(Blocks.WET_SPONGE)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        BlockPos pos = event.getPos();
        if (!NetherBand.isInNetherBiome(level, pos.getX(), pos.getZ())) return;
        // A column with Others coverage keeps its wet sponge.
        if (NetherBand.isOthersideAt(level, pos.getX(), pos.getZ())) return;

        // Flag 3 sends a block update and syncs the change to clients.
        level.setBlock(pos, Blocks.SPONGE.defaultBlockState(), Block.UPDATE_ALL);
        level.levelEvent(2009, pos, 0);
        // Pitch ranges from 0.7 to 0.84: (1.0 + 0..0.2) × 0.7.
        level.playSound(null, pos, SoundEvents.WET_SPONGE_DRIES, SoundSource.BLOCKS, 1.0F,
                (1.0F + level.getRandom().nextFloat() * 0.2F) * 0.7F);
    }
}
