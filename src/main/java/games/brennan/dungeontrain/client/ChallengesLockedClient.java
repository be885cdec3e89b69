package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.slf4j.Logger;

/**
 * The client copy of "which challenges a multiplayer save has locked".
 *
 * <p>Two cheap getters ({@link #isLocked}, {@link #revision}) carry it to everyone who asks.</p>
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class ChallengesLockedClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Never mutated, only replaced as a whole, so readers always see one complete set.
     */
    private static Set<ResourceLocation> locked = Set.of();

    /** Bumped on every change of the lock set, so readers can tell when to re-read it. */
    private static int revision;

    private ChallengesLockedClient() {
    }

    /** Whether the save is locking this challenge; false for a null id. */
    public static boolean isLocked(ResourceLocation id) {
        return id != null && locked.contains(id);
    }

    /** Changes whenever the lock set changes. */
    public static int revision() {
        return revision;
    }

    /** Replaces the lock set with {@code ids}. */
    public static void apply(List<ResourceLocation> ids) {
        // A copy, so later changes to ids do not reach the lock set. Duplicates collapse. A null
        // list or null element throws, leaving the set and revision unchanged.
        locked = Set.copyOf(ids);
        revision++;
        LOGGER.info("[DungeonTrain] Challenges locked for multiplayer: {}", locked.size());
    }

    /** Drop the set (and bump the revision) when the connection ends, so a reconnect starts clean. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        locked = Set.of();
        // Bumped even when the set was already empty, so readers always re-read after a
        // disconnect.
        revision++;
    }
}
