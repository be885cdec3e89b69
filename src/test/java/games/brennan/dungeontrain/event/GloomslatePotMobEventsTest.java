package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import net.minecraft.world.entity.Entity;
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
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class GloomslatePotMobEventsTest {

    private static final Block POT = Registry.register(BuiltInRegistries.BLOCK, ContainerContentsRoller.GLOOMSLATE_POT, new Block());

    private static DecoratedPotBlockEntity pot(ServerLevel level, BlockPos pos, boolean lucky) {
        level.setBlockAndUpdate(pos, POT.defaultBlockState());
        DecoratedPotBlockEntity be = new DecoratedPotBlockEntity(pos, POT.defaultBlockState());
        be.setTheItem(new ItemStack(Items.STONE, 3));
        be.getPersistentData().putBoolean(LuckyBonusRoller.LUCKY_BONUS_KEY, lucky);
        level.setBlockEntity(be);
        return be;
    }

    private static List<Entity> of(ServerLevel level, Class<? extends Entity> type) {
        return level.allEntities().stream().filter(type::isInstance).filter(e -> !(e instanceof ServerPlayer)).toList();
    }

    @Test
    void aLuckyPotSometimesWakesAsAPotMobThatDropsItsItemOnce() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        ServerPlayer player = launcher.joinRemotePlayer("Breaker");
        player.setYRot(30);
        TrainConfinement.setCarriageIndex(player, 4);
        for (int i = 0; i < 40; i++) {
            pot(level, new BlockPos(i, 64, 0), true);
            player.interaction.destroyBlock(new BlockPos(i, 64, 0));
        }
        List<Entity> mobs = of(level, Mob.class);
        int spilled = of(level, ItemEntity.class).size();
        assertTrue(mobs.size() > 0 && spilled > 0, mobs.size() + " woke, " + spilled + " spilled");
        assertEquals(40, mobs.size() + spilled);

        Mob mob = (Mob) mobs.get(0);
        assertTrue(EntityType.DEEPER_DARKER_POTS.contains(mob.getType()));
        assertEquals(-150f, mob.getYRot());
        assertTrue(mob.getTags().contains(CarriageContentsPlacer.contentsTagFor(4)));
        assertEquals(4, mob.getPersistentData().getInt("DungeonTrainSpawnPIdx"));
        assertEquals(mob.getX(), mob.getPersistentData().getDouble("DungeonTrainSpawnShipyardX"));

        mob.die(mob.damageSources().generic());
        mob.die(mob.damageSources().generic());
        List<Entity> items = of(level, ItemEntity.class);
        assertEquals(spilled + 1, items.size());
        ItemStack loot = ((ItemEntity) items.get(items.size() - 1)).getItem();
        assertTrue(loot.is(Items.STONE) && loot.getCount() == 3);
        launcher.stopServer();
    }

    @Test
    void unluckyCancelledAndUnmakeablePotsNeverWake() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        ServerPlayer player = launcher.joinRemotePlayer("Breaker");
        for (int i = 0; i < 12; i++) {
            pot(level, new BlockPos(i, 64, 0), false);
            player.interaction.destroyBlock(new BlockPos(i, 64, 0));
        }
        assertTrue(of(level, Mob.class).isEmpty());
        assertEquals(12, of(level, ItemEntity.class).size());

        // With no pot mob that can be made, every lucky pot keeps its item and spills.
        List<EntityType<Mob>> real = EntityType.DEEPER_DARKER_POTS;
        real.forEach(t -> Registry.register(BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.getKey(t),
            new EntityType<Mob>(null, 0.6f, 0.8f)));
        try {
            for (int i = 0; i < 12; i++) {
                pot(level, new BlockPos(i, 70, 0), true);
                player.interaction.destroyBlock(new BlockPos(i, 70, 0));
            }
        } finally {
            real.forEach(t -> Registry.register(BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.ENTITY_TYPE.getKey(t), t));
        }
        assertTrue(of(level, Mob.class).isEmpty());
        assertEquals(24, of(level, ItemEntity.class).size());

        // A break another handler cancels leaves the pot, its item and its block.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (BlockEvent.BreakEvent e) -> e.setCanceled(true));
        DecoratedPotBlockEntity kept = pot(level, new BlockPos(0, 80, 0), true);
        for (int i = 0; i < 12; i++) {
            assertFalse(player.interaction.destroyBlock(new BlockPos(0, 80, 0)));
        }
        assertEquals(3, kept.getTheItem().getCount());
        assertTrue(of(level, Mob.class).isEmpty());
        launcher.stopServer();
    }
}
