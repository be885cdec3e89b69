/*
 * Holds only the bonus check, which reads a boolean flag from the block entity's persistent data.
 */
package games.brennan.dungeontrain.editor;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Rolls the lucky bonus some containers get, marked in the container's persistent data. */
public final class LuckyBonusRoller {

    /** Persistent-data flag of a container that got a lucky bonus. */
    public static final String LUCKY_BONUS_KEY = "DungeonTrainLuckyBonus";

    private LuckyBonusRoller() {}

    /** Whether the container carries a lucky bonus. */
    public static boolean hasBonus(BlockEntity be) {
        // getBoolean gives false when the key is missing, so a container that was never marked
        // reads as having no bonus.
        return be.getPersistentData().getBoolean(LUCKY_BONUS_KEY);
    }
}
