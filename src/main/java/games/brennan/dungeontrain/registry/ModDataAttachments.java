/*
 * Declares per-player data attachments on a deferred register. Each type supplies the value a
 * holder reads before anything has been stored for it.
 */
package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.player.PlayerRunState;

import java.util.List;
import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The mod's data attachments, registered on the mod bus by {@link DungeonTrain}. */
public final class ModDataAttachments {

    /**
     * Run state defaults to the shared EMPTY value. The close-call list starts as List.of(), which
     * is immutable, so recording a key means storing a new list rather than adding to the list
     * that was read.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, DungeonTrain.MOD_ID);

    /** The player's run state. */
    public static final Supplier<AttachmentType<PlayerRunState>> PLAYER_RUN_STATE =
        ATTACHMENT_TYPES.register("player_run_state", () -> AttachmentType.builder(() -> PlayerRunState.EMPTY).build());

    /** Close-call alert keys already sent; not kept across death, so each life starts empty. */
    public static final Supplier<AttachmentType<List<String>>> CLOSE_CALLS_SENT_THIS_LIFE =
        ATTACHMENT_TYPES.register("close_calls_sent_this_life",
            () -> AttachmentType.<List<String>>builder(List::of).build());

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModDataAttachments() {}
}
