package games.brennan.dungeontrain.advancement;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.event.MultiplayerState;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Refuses criterion grants on the Challenges tab's advancements while the server is
 * multiplayer or opened to LAN.
 */
public final class MultiplayerChallengeGate {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The Challenges tab's root advancement; the root itself is not gated. */
    static final ResourceLocation TAB_ROOT =
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "dungeon_train/tab_challenges");

    private MultiplayerChallengeGate() {}

    /**
     * Whether {@code criterion} on {@code holder} should be declined rather than granted:
     * the server is locked, this is not a replay, and the advancement is a descendant of
     * {@link #TAB_ROOT}.
     *
     * <p>{@link AdvancementProfiles#isReplaying} lets replayed grants through.</p>
     */
    public static boolean shouldBlock(@Nullable ServerPlayer player,
                                      AdvancementHolder holder,
                                      String criterion) {
        // With no player or no server attached there is nothing to judge, so the grant goes
        // through.
        if (player == null || player.server == null) return false;
        // A holder missing from the tree gives a null root, which isMember rejects, so unknown
        // advancements are never blocked.
        if (!blocks(isLocked(player.server), AdvancementProfiles.isReplaying(),
                rootOf(player, holder), holder.id())) return false;

        LOGGER.debug("[DungeonTrain] Refused {} / {} for {}: challenges are single-player only",
                holder.id(), criterion, player.getName().getString());
        return true;
    }

    /**
     * The decision, on plain values so it is testable without standing up a server. Declines
     * when the server is multiplayer or LAN-opened, this is not a replay, and the
     * advancement is a member of the set.
     */
    static boolean blocks(boolean multiplayer,
                          boolean replaying,
                          @Nullable ResourceLocation rootId,
                          ResourceLocation id) {
        // All three must hold. Single-player play and replayed grants always pass.
        return multiplayer
                && !replaying
                && isMember(rootId, id);
    }

    /**
     * Whether {@code id} belongs to the Challenges tab: its root is the tab root and it is
     * anything but the root itself.
     */
    static boolean isMember(@Nullable ResourceLocation rootId, ResourceLocation id) {
        // A null rootId never equals TAB_ROOT, so it yields false. The root is excluded so the tab
        // itself can still be granted.
        return TAB_ROOT.equals(rootId) && !TAB_ROOT.equals(id);
    }

    /** Whether the server is multiplayer or has been opened to LAN. */
    public static boolean isLocked(MinecraftServer server) {
        // isPublished covers a single-player world opened to LAN.
        return MultiplayerState.isMultiplayer(server) || server.isPublished();
    }

    /** Every advancement the gate covers. */
    public static List<ResourceLocation> memberIds(MinecraftServer server) {
        List<ResourceLocation> out = new ArrayList<>();
        // Walks the whole advancement tree on every call.
        for (AdvancementNode node : server.getAdvancements().tree().nodes()) {
            ResourceLocation id = node.holder().id();
            if (isMember(node.root().holder().id(), id)) {
                out.add(id);
            }
        }
        // The returned list is unmodifiable.
        return List.copyOf(out);
    }

    /** The id of the root this advancement sits under, or null if it isn't in the tree. */
    private static @Nullable ResourceLocation rootOf(ServerPlayer player, AdvancementHolder holder) {
        AdvancementNode node = player.server.getAdvancements().tree().get(holder);
        return node == null ? null : node.root().holder().id();
    }
}
