package games.brennan.dungeontrain.item;

import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * One-hit consumable item.
 *
 * <p>Punching a mob with this hits it with {@link #knockbackStrength()} of
 * knockback ({@link #KNOCKBACK_LEVEL} levels worth) and then uses up one item
 * from the stack.
 */
public class KnockbackSlimeItem extends Item {

    /** How many levels of Knockback this is worth, as shown on the tooltip. */
    public static final int KNOCKBACK_LEVEL = 10;

    /** The gameplay action reported to the advancement trigger on a hit. */
    public static final String HIT_ADVANCEMENT_ACTION = "knockback_slime_hit";

    /** Impulse per knockback level. */
    private static final float STRENGTH_PER_LEVEL = 0.5f;

    public KnockbackSlimeItem(Item.Properties properties) {
        super(properties);
    }

    /** The impulse handed to the entity's {@code knockback(...)} call. */
    public static double knockbackStrength() {
        // 10 levels at 0.5 each gives an impulse of 5.0.
        return KNOCKBACK_LEVEL * STRENGTH_PER_LEVEL;
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The client does nothing here; only the server pushes the target, triggers the
        // advancement and uses up the item.
        if (attacker.level().isClientSide()) return true;

        // Push the target along the attacker's facing direction, like vanilla Knockback.
        float yawRadians = attacker.getYRot() * ((float) Math.PI / 180F);
        target.knockback(knockbackStrength(),
                Mth.sin(yawRadians),
                -Mth.cos(yawRadians));
        // Makes sure the new velocity is sent to clients.
        target.hurtMarked = true;

        // Only server players have advancement progress, so a mob holding this never fires the
        // trigger.
        if (attacker instanceof ServerPlayer player) {
            grantHitAdvancement(player);
        }

        // One-hit: the item is used up regardless of whether the mob survived the
        // blow.
        stack.consume(1, attacker);
        return true;
    }

    /** Fires the hit action, but only once the secret menu root advancement is done. */
    private static void grantHitAdvancement(ServerPlayer player) {
        // If the root advancement isn't loaded, get returns null and nothing is triggered.
        AdvancementHolder root = player.server.getAdvancements().get(
                ResourceLocation.fromNamespaceAndPath(
                        "dungeontrain", "secrete_menu/root"));
        // The hit action fires only after the root advancement is complete; until then hits count
        // for nothing.
        if (root == null || !player.getAdvancements().getOrStartProgress(root).isDone()) return;
        ModAdvancementTriggers.GAMEPLAY_ACTION.get().trigger(player, HIT_ADVANCEMENT_ACTION);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always drawn with the enchantment glint, whatever the stack holds.
        return true;
    }

    /**
     * The level text comes from the "enchantment.level.<n>" translation key, so a KNOCKBACK_LEVEL
     * with no such key shows the raw key.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Shows the real Knockback enchantment name with the item's level.
        tooltip.add(Component.translatable("enchantment.minecraft.knockback").append(" ")
                .append(Component.translatable("enchantment.level." + KNOCKBACK_LEVEL))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.dungeontrain.knockback_slime.tooltip")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
