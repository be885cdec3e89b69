/*
 * Turns a click on an offer's button into a client action packet for the server, followed by a
 * gray confirmation line in local chat.
 */
package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;
import games.brennan.dungeontrain.net.ClientActionPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** A stream-takeover offer in chat: its Accept/Decline answer goes to the server as a client action. */
public final class LiveTakeoverOffer {

    /** The {@link ChatClickActions} key of the offer's buttons; the argument is the answer. */
    static final String CLICK_ACTION = "live-takeover";

    private LiveTakeoverOffer() {}

    /** Registers the Accept/Decline buttons. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // A click with no arguments gives an empty answer, which the check below drops.
            // Matching is case-sensitive, so "Accept" is dropped too.
            String answer = args.isEmpty() ? "" : args.get(0);
            // Only the two answers go out; anything else is ignored.
            if (!answer.equals("accept") && !answer.equals("decline")) {
                return;
            }
            // The answer becomes a past-tense suffix shared by the packet and the translation key:
            // "accept" sends "live_takeover_accepted" and shows
            // "chat.dungeontrain.live_takeover.accepted".
            String done = answer.equals("accept") ? "accepted" : "declined";
            DungeonTrainNet.sendToServer(new ClientActionPacket("live_takeover_" + done));
            // The local line is added right away, without waiting for any reply from the server.
            Minecraft.getInstance().gui.getChat().addMessage(
                Component.translatable("chat.dungeontrain.live_takeover." + done).withStyle(ChatFormatting.GRAY));
        });
    }
}
