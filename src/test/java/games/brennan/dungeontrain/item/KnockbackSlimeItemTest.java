/*
 * Checks the knockback slime. A hit sets a zombie's x motion to -5 while the player faces -X, and
 * each hit uses up one item. The hit advancement under the secret menu is granted only after that
 * menu's root advancement. The test also checks the tooltip lines and the foil of a single slime.
 */
package games.brennan.dungeontrain.item;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.registry.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class KnockbackSlimeItemTest {

    @Test
    void aHitKnocksTheMobAlongTheFacingAndUsesOneUp() {
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Host");
        var server = launcher.server();
        var player = server.getPlayerList().getPlayers().get(0);
        var secretMenu = "dungeontrain:secrete_menu/";
        var progress = player.getAdvancements().getOrStartProgress(
            server.getAdvancements().get(ResourceLocation.parse(secretMenu + "knockback_slime_hit")));
        var stack = new ItemStack(ModItems.KNOCKBACK_SLIME.get(), 2);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        player.setYRot(90f); // facing -X
        var zombie = EntityType.ZOMBIE.create(server.overworld());
        server.overworld().addFreshEntity(zombie);

        player.attack(zombie);
        // With yaw 90 the push runs along negative x, at a strength of 5.
        assertEquals(-5.0, zombie.getDeltaMovement().x, 1e-5);
        // Before the root advancement is awarded, the hit does not complete knockback_slime_hit.
        assertFalse(progress.isDone());
        player.getAdvancements().award(server.getAdvancements().get(ResourceLocation.parse(secretMenu + "root")), "opened");
        player.attack(zombie);
        // Two items and two hits leave the stack empty.
        assertTrue(progress.isDone() && stack.isEmpty());

        // A new single slime is used for the tooltip and foil checks.
        stack = new ItemStack(ModItems.KNOCKBACK_SLIME.get());
        // The game's own lang isn't stood in: its keys show raw.
        assertEquals(List.of("Knockback Slime", "enchantment.minecraft.knockback enchantment.level.10", "Used up on the first hit"),
            stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
        assertTrue(stack.hasFoil());
        launcher.stopServer();
    }
}
