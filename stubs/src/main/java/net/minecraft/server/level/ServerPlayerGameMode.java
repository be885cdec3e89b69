// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking a block, after NeoForge's break event;
// a single-item container spills its item.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.ticks.ContainerSingleItem;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player)).isCanceled()) {
            return false;
        }
        Object be = level.getBlockEntity(pos);
        // Sets air with no game-mode or tool check and drops nothing else, where the game runs the
        // block's own break logic.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (be instanceof ContainerSingleItem c && !c.getTheItem().isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, c.getTheItem()));
        }
        return true;
    }
}
