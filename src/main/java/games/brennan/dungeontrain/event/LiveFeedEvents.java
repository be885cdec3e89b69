/*
 * Stateless helpers: a game-mode check, a consent rule and a chat line, each worked out from its
 * inputs alone.
 */
package games.brennan.dungeontrain.event;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The server's live-feed rules shared by the live features. */
public final class LiveFeedEvents {

    private LiveFeedEvents() {}

    /**
     * Whether the live stream is blocked for the player: a run in free play (a creative or
     * spectator game mode) is off the stream.
     */
    public static boolean streamBlocked(ServerPlayer player) {
        // Only the game mode decides: survival and adventure players stay on the stream.
        return player.isCreative() || player.isSpectator();
    }

    /**
     * Whether the player refused internet permission. A player whose client has not answered is
     * not refused; one who answered no is.
     */
    public static boolean needsInternet(boolean consentKnown, boolean consentGranted) {
        // Not known gives false, known and granted gives false, and known and refused gives true.
        // The two arguments match what NetworkConsentMirror.isKnown and isGranted return.
        return consentKnown && !consentGranted;
    }

    /** The chat line telling the player the live features need internet access. */
    public static Component needsInternetLine() {
        // The text is a translation key, resolved in the receiving client's language and drawn in
        // gray.
        return Component.translatable("chat.dungeontrain.live.needs_internet").withStyle(ChatFormatting.GRAY);
    }
}
