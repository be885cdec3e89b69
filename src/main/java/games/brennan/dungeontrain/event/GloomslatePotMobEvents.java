package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.editor.ContainerContentsRoller;
import games.brennan.dungeontrain.editor.LuckyBonusRoller;
import games.brennan.dungeontrain.train.CarriageContentsPlacer;
import games.brennan.playermob.compat.TrainConfinement;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.ticks.ContainerSingleItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.slf4j.Logger;

/**
 * Occasionally when a gloomslate pot with a lucky bonus is broken by a player, the pot wakes up as
 * a Deeper and Darker fear/anger/sorrow pot mob instead of spilling its item. The mob spawns at the
 * pot's position carrying the carriage's contents tag and spawn-anchor data, and the pot's item is
 * stashed in a persistent NBT key and re-dropped when the mob dies.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class GloomslatePotMobEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Chance a lucky pot wakes as a mob when broken. */
    public static final float CONVERT_CHANCE = 0.25f;

    /** Persistent-data key holding the pot item the mob was carrying, re-dropped on death. */
    public static final String NBT_POT_LOOT = "DungeonTrainPotLoot";

    /** The three Deeper and Darker pot mob types this pot can wake up as. */
    static final List<ResourceLocation> POT_MOBS = List.of(
        ResourceLocation.fromNamespaceAndPath("deeperdarker", "anger_pot"),
        ResourceLocation.fromNamespaceAndPath("deeperdarker", "fear_pot"),
        ResourceLocation.fromNamespaceAndPath("deeperdarker", "sorrow_pot"));

    /** Max random offset (blocks) on the dropped-loot item. */
    private static final double DROP_JITTER = 0.25;

    private GloomslatePotMobEvents() {}

    /** Rolls the proc for a broken pot. */
    static boolean shouldConvert(RandomSource random) {
        // nextFloat is in [0, 1), so under 0.25 gives a one-in-four chance.
        return random.nextFloat() < CONVERT_CHANCE;
    }

    /** Picks one of the three pot mob types to spawn. */
    static ResourceLocation pickPotMob(RandomSource random) {
        // Each of the three types is equally likely.
        return POT_MOBS.get(random.nextInt(POT_MOBS.size()));
    }

    /**
     * Stashes {@code held} under {@link #NBT_POT_LOOT} in {@code persistent}, overwriting any
     * previous value. A no-op for an empty stack — nothing to re-drop.
     */
    static void storeLoot(CompoundTag persistent, ItemStack held, HolderLookup.Provider registries) {
        if (held.isEmpty()) return;
        // Any earlier stash is replaced, so a mob carries at most one item.
        persistent.put(NBT_POT_LOOT, held.save(registries));
    }

    /**
     * Reads and removes the stashed loot item from {@code persistent}, returning empty when nothing
     * is stored (or it fails to parse). Removes the key so a death can only re-drop the loot once.
     */
    static Optional<ItemStack> takeLoot(CompoundTag persistent, HolderLookup.Provider registries) {
        if (!persistent.contains(NBT_POT_LOOT, Tag.TAG_COMPOUND)) return Optional.empty();
        CompoundTag tag = persistent.getCompound(NBT_POT_LOOT);
        // The key is removed before parsing, so even an unreadable tag is cleared and can never
        // drop twice.
        persistent.remove(NBT_POT_LOOT);
        return ItemStack.parse(registries, tag);
    }

    @SubscribeEvent
    public static void onPotBreak(BlockEvent.BreakEvent event) {
        // A break another handler already cancelled leaves the pot standing, so its item must not
        // be taken.
        if (event.isCanceled()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockState state = event.getState();
        if (!ContainerContentsRoller.isGloomslatePot(state)) return;
        BlockPos pos = event.getPos();
        BlockEntity be = level.getBlockEntity(pos);
        // The item moves through the single-slot API, so other block entities are left alone.
        if (!(be instanceof ContainerSingleItem pot)) return;
        // Only pots with a lucky bonus can wake up.
        if (!LuckyBonusRoller.hasBonus(be)) return;
        // Rolled last so the random call is only spent on eligible pots.
        if (!shouldConvert(level.getRandom())) return;

        // Clear the slot so the held item doesn't spill, and hand it to the mob instead. If the mob
        // can't be created or spawned the item goes back, so it spills normally and nothing is lost.
        ItemStack held = pot.getTheItem().copy();
        pot.setTheItem(ItemStack.EMPTY);
        Mob mob = createPotMob(level, pos, player, held);
        // addFreshEntity returns false when the spawn is refused. A mob built but not added is
        // discarded along with its stashed copy, so restoring the pot's item creates no duplicate.
        if (mob == null || !level.addFreshEntity(mob)) {
            pot.setTheItem(held);
            LOGGER.warn("[DungeonTrain] Gloom pot at {} could not wake as a mob; spilling normally", pos);
            return;
        }
        LOGGER.debug("[DungeonTrain] Gloom pot at {} broken by {} woke as {} carrying {}",
                pos, player.getGameProfile().getName(), mob.getType().getDescriptionId(), held);
    }

    /** Builds one pot mob at the pot's position with confinement tags and the stashed loot, or null. */
    private static Mob createPotMob(ServerLevel level, BlockPos pos, ServerPlayer player, ItemStack held) {
        ResourceLocation id = pickPotMob(level.getRandom());
        // Empty when no deeperdarker entity is registered under this id, for example when that mod
        // is absent.
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id);
        if (type.isEmpty()) {
            LOGGER.warn("[DungeonTrain] Pot mob {} is not registered", id);
            return null;
        }
        Entity created = type.get().create(level);
        // Null is returned both when creation fails and when the type is not a Mob.
        if (!(created instanceof Mob mob)) return null;

        // Centred on the block, with its feet on the pot's floor.
        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;
        // Face back toward the player who broke the pot.
        float yaw = Mth.wrapDegrees(player.getYRot() + 180.0f);
        mob.moveTo(x, y, z, yaw, 0.0f);
        mob.setYHeadRot(yaw);
        // Keeps the mob from despawning while it still holds the pot's item.
        mob.setPersistenceRequired();

        // The carriage comes from the player who broke the pot, not from the pot's position.
        int carriagePIdx = TrainConfinement.carriageIndex(player);
        mob.addTag(CarriageContentsPlacer.contentsTagFor(carriagePIdx));

        CompoundTag persistent = mob.getPersistentData();
        // Spawn anchor: where the mob was placed, the tick and the carriage index.
        persistent.putDouble("DungeonTrainSpawnShipyardX", x);
        persistent.putDouble("DungeonTrainSpawnShipyardY", y);
        persistent.putDouble("DungeonTrainSpawnShipyardZ", z);
        persistent.putLong("DungeonTrainSpawnGameTick", level.getGameTime());
        persistent.putInt("DungeonTrainSpawnPIdx", carriagePIdx);
        // If the pot was empty nothing is stored and the mob drops nothing extra.
        storeLoot(persistent, held, level.registryAccess());
        return mob;
    }

    // ---- Loot return -----------------------------------------------------------------------

    @SubscribeEvent
    public static void onPotMobDrops(LivingDropsEvent event) {
        LivingEntity mob = event.getEntity();
        if (!(mob.level() instanceof ServerLevel level)) return;
        // Any entity holding the key qualifies. Taking the loot removes the key, so it drops once.
        Optional<ItemStack> loot = takeLoot(mob.getPersistentData(), level.registryAccess());
        // A parsed but empty stack is skipped as well.
        if (loot.isEmpty() || loot.get().isEmpty()) return;
        // Append (not replace) so the mob's own drops remain.
        event.getDrops().add(lootDrop(level, mob, loot.get()));
    }

    /** The pot item the mob was carrying, popped as a world item with a small random offset. */
    private static ItemEntity lootDrop(ServerLevel level, LivingEntity mob, ItemStack stack) {
        RandomSource random = level.getRandom();
        double x = mob.getX() + Mth.nextDouble(random, -DROP_JITTER, DROP_JITTER);
        // The +0.5 lifts the drop from the mob's feet toward its middle.
        double y = mob.getY() + 0.5 + Mth.nextDouble(random, -DROP_JITTER, DROP_JITTER);
        double z = mob.getZ() + Mth.nextDouble(random, -DROP_JITTER, DROP_JITTER);
        ItemEntity drop = new ItemEntity(level, x, y, z, stack);
        drop.setDefaultPickUpDelay();
        return drop;
    }
}
