/*
 * Checks EndFrostbite on players at carriages near X 16000. net(leather) recomputes the per-tick
 * frost rate minus vanilla thaw, so after N ticks the frozen count should be about N times that
 * rate. Leather lowers the rate. Creative and spectator players, a player off the deck, one inside
 * an enclosed carriage and one at the far twin deck gain no frost. The second test also checks the
 * health of two players preset to 1000 frozen ticks.
 */
package games.brennan.dungeontrain.wind;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.train.TestCarriages;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class EndFrostbiteTest {

    /**
     * JUnit builds a new instance for each test method, so each test boots its own launcher and
     * overworld.
     */
    private final StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
    private final ServerLevel level = launcher.startServer(1L, "Host").overworld();

    /**
     * Each call joins a new player named after the current player count, so names never clash. The
     * same leather boots item goes into every slot named, head included.
     */
    private ServerPlayer at(double x, EquipmentSlot... leather) {
        var p = launcher.joinRemotePlayer("P" + level.players().size());
        p.setPos(x, 65, 0.5);
        for (EquipmentSlot slot : leather) {
            p.setItemSlot(slot, new ItemStack(Items.LEATHER_BOOTS));
        }
        return p;
    }

    /**
     * The rate is recomputed exactly as the code does at X 16000. Subtracting VANILLA_THAW gives
     * the net gain per tick that the frozen-tick assertions expect.
     */
    private static double net(int leather) {
        var c = WorldGenCycle.fromConfig();
        return EndFrostbite.frostRate(WindZones.endSkyAt(16000), c.cycleIndex(16000), EndFrostbite.blocksIn(c, 16000),
            EndFrostbite.halfLife(c), 140, leather) - EndFrostbite.VANILLA_THAW;
    }

    @Test
    void frostBuildsAtAnOpenCarriageUnderEndSkyOnTheHostileLap() {
        // The deck covers X 15990 to 16010 and Z -5 to 5. Players at 16000.5 stand on it, and the
        // one at 16030.5 stands beside it.
        TestCarriages.deck(level, 15990, 64, -5, 20, 10);
        var bare = at(16000.5);
        var boots = at(16000.5, EquipmentSlot.FEET);
        var creative = at(16000.5);
        creative.setGameMode(GameType.CREATIVE);
        var walkingBeside = at(16030.5);
        var two = at(16000.5, EquipmentSlot.HEAD, EquipmentSlot.FEET);
        var spectator = at(16000.5);
        spectator.setGameMode(GameType.SPECTATOR);
        launcher.tick(200);
        // Two leather pieces over 200 ticks are expected to match 50 ticks at the bare rate, a
        // quarter of it.
        assertEquals(50 * net(0), two.getTicksFrozen(), 2);
        assertEquals(0, spectator.getTicksFrozen());
        assertEquals(200 * net(0), bare.getTicksFrozen(), 4);
        assertEquals(200 * net(1), boots.getTicksFrozen(), 4);
        assertTrue(net(1) < net(0) / 1.5);
        assertEquals(0, creative.getTicksFrozen() + walkingBeside.getTicksFrozen());
        launcher.tick(400);
        // After 600 ticks in all, the bare player's count is expected to lie between 157 and 160,
        // not 600 times the net rate.
        assertTrue(bare.getTicksFrozen() >= 157 && bare.getTicksFrozen() <= 160, "" + bare.getTicksFrozen());
        launcher.stopServer();
    }

    @Test
    void enclosedTwinSpaceAndLeatherClad() {
        var box = TestCarriages.deck(level, 15990, 64, -2, 5, 5);
        // The 75 steps walk a 5 x 5 x 3 block: x = i % 5, z = i / 5 % 5, y = 65 + i / 25. Stone
        // goes on every edge column and across the whole layer at Y 67, closing in the inner 3 x
        // 3.
        for (int i = 0; i < 75; i++) {
            int x = 15990 + i % 5;
            int z = -2 + i / 5 % 5;
            int y = 65 + i / 25;
            if (y == 67 || x == 15990 || x == 15994 || z == -2 || z == 2) {
                TestCarriages.block(box, x, y, z);
            }
        }
        var inside = at(15992.5);
        // This deck sits at a far negative X that the test treats as the twin of X 16000. The
        // player at -20,004,172.5 stands on it.
        TestCarriages.deck(level, -20_004_180, 64, -5, 20, 10);
        var twin = at(-20_004_172.5);
        var clad = at(16000.5, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
        // This player and the next stand at 16000.5 with no deck there, preset to 1000 frozen
        // ticks. After 80 ticks the clad one is expected at 18 health and the bare one at 20.
        clad.setTicksFrozen(1000);
        var frozen = at(16000.5);
        frozen.setTicksFrozen(1000);
        launcher.tick(80);
        assertEquals(0, inside.getTicksFrozen() + twin.getTicksFrozen());
        assertEquals(18f, clad.getHealth());
        assertEquals(20f, frozen.getHealth());
        launcher.stopServer();
    }
}
