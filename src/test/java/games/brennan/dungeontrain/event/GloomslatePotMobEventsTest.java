/*
 * Checks that breaking a lucky gloomslate pot can wake it as a pot mob instead of spilling its
 * item. The mob takes the breaker's facing reversed, the carriage tag and the spawn index, and it
 * drops the pot's item once on death. Unlucky pots, pot mob types that cannot be made, non-pot
 * blocks, cancelled joins and cancelled breaks never leave a mob. breakPots places and breaks
 * twelve pots in a row at one height, each holding three stone and the lucky flag, and then
 * returns every mob and item entity in the level.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.editor.ContainerContentsRoller;
import games.brennan.dungeontrain.editor.LuckyBonusRoller;
import games.brennan.dungeontrain.train.CarriageContentsPlacer;
import games.brennan.playermob.compat.TrainConfinement;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class GloomslatePotMobEventsTest {

    /**
     * A plain Block is registered under the gloomslate pot id once, when the class loads, so
     * placed pots carry that id.
     */
    private static final Block POT = Registry.register(BuiltInRegistries.BLOCK, ContainerContentsRoller.GLOOMSLATE_POT, new Block());

    private final StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
    private final ServerLevel level = launcher.startServer(1L, "Host").overworld();
    private final ServerPlayer player = launcher.joinRemotePlayer("Breaker");

    /**
     * This is swapped for an unregistered block during one step of the second test, then set back
     * to POT.
     */
    private Block block = POT;

    private List<List<?>> breakPots(int y, boolean lucky) {
        for (int i = 0; i < 12; i++) {
            var pos = new BlockPos(i, y, 0);
            level.setBlockAndUpdate(pos, block.defaultBlockState());
            var be = new DecoratedPotBlockEntity(pos, block.defaultBlockState());
            be.setTheItem(new ItemStack(Items.STONE, 3));
            be.getPersistentData().putBoolean(LuckyBonusRoller.LUCKY_BONUS_KEY, lucky);
            level.setBlockEntity(be);
            player.interaction.destroyBlock(pos);
        }
        // Both lists count matching entities across the whole level, so the counts build up over
        // calls within one test.
        return List.of(level.allEntities().stream().filter(e -> e instanceof Mob && e != player).toList(),
            level.allEntities().stream().filter(ItemEntity.class::isInstance).toList());
    }

    @Test
    void aLuckyPotSometimesWakesAsAPotMobThatDropsItsItemOnce() {
        player.setYRot(30);
        TrainConfinement.setCarriageIndex(player, 4);
        var n = breakPots(64, true);
        int spilled = n.get(1).size();
        // The twelve pots split between mobs and spilled stacks, and the lucky roll must give at
        // least one of each.
        assertTrue(n.get(0).size() > 0 && spilled > 0 && n.get(0).size() + spilled == 12);
        var mob = (Mob) n.get(0).get(0);
        assertTrue(EntityType.DEEPER_DARKER_POTS.contains(mob.getType()));
        // The player's yaw of 30 becomes the mob's -150, which is 180 degrees around.
        assertEquals(-150f, mob.getYRot());
        // TrainConfinement put the player in carriage 4, and the mob carries the same index as a
        // tag and as persistent data.
        assertTrue(mob.getTags().contains(CarriageContentsPlacer.contentsTagFor(4)));
        assertEquals(4, mob.getPersistentData().getInt("DungeonTrainSpawnPIdx"));
        mob.die(mob.damageSources().generic());
        // The second death must not drop again, so the count grows by exactly one.
        mob.die(mob.damageSources().generic());
        var items = level.allEntities().stream().filter(ItemEntity.class::isInstance).toList();
        assertEquals(spilled + 1, items.size());
        // The new drop is listed after the spilled stacks and holds the pot's three stone.
        assertEquals(3, ((ItemEntity) items.get(spilled)).getItem().getCount());
        launcher.stopServer();
    }

    @Test
    void unluckyUnmakeableAndCancelledPotsNeverWake() {
        assertEquals(List.of(), breakPots(64, false).get(0));
        var real = EntityType.DEEPER_DARKER_POTS;
        // Each pot mob type is re-registered under its own key as a bare EntityType, so the mob
        // cannot be made.
        real.forEach(t -> Registry.register(BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.getKey(t), new EntityType<>(null, 1, 1)));
        try {
            // The twelve unlucky spills at y 64 plus twelve here make 24, so every lucky pot
            // spills when its mob cannot be created.
            assertEquals(24, breakPots(70, true).get(1).size());
        } finally {
            // The real types go back even if the assertion fails, so later steps can wake mobs
            // again.
            real.forEach(t -> Registry.register(BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.getKey(t), t));
        }
        block = new Block();
        // A block without the pot id wakes nothing, even when flagged lucky.
        assertEquals(List.of(), breakPots(76, true).get(0));
        block = POT;
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> {
            if (e.getLevel() == level && EntityType.DEEPER_DARKER_POTS.contains(e.getEntity().getType())) e.setCanceled(true);
        });
        // With pot mob joins cancelled in this level, every item is still spilled, bringing the
        // level-wide count to 48.
        assertEquals(48, breakPots(74, true).get(1).size());
        // At HIGHEST priority this cancels the player's break before other listeners act on it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (BlockEvent.BreakEvent e) -> {
            if (e.getPlayer() == player) e.setCanceled(true);
        });
        assertEquals(List.of(), breakPots(80, true).get(0));
        // A cancelled break leaves the pot standing.
        assertEquals(POT, level.getBlockState(new BlockPos(0, 80, 0)).getBlock());
        launcher.stopServer();
    }
}
