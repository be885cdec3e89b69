/*
 * Posts a thank-you line in chat when a bug-report survey answer is submitted, followed by
 * clickable dismiss text wired through ChatClickActions. Clicking it sets a session flag that
 * makes later submits return early, then confirms in chat. The entry is checked against the same
 * BUG_REPORT_ENTRY constant that BugLogReporter uses, so both react to the same answers.
 */
package games.brennan.dungeontrain.client.bugresponse;

import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.client.BugLogReporter;
import games.brennan.dungeontrain.client.ChatClickActions;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Answers a bug-report survey submit in chat. The answer's button stops these answers for the
 * rest of the session.
 */
public final class BugResponseChatNotifier {

    /** The {@link ChatClickActions} key of the answer's button. */
    static final String CLICK_ACTION = "bug-response";
    /**
     * Prefix of the translation keys; the suffixes thanks, dismiss and dismissed complete them.
     */
    private static final String KEY = "chat.dungeontrain.bug_response.";

    /** Set by the button; answers stop until the game restarts. */
    private static volatile boolean dismissed;

    private BugResponseChatNotifier() {}

    /** Registers the answer's "don't show again" button. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // The flag is volatile, so a click handled on one thread is seen by a later submit on
            // another.
            dismissed = true;
            chat(Component.translatable(KEY + "dismissed").withStyle(ChatFormatting.GRAY));
        });
    }

    /** Thanks the player in chat for a bug report; other survey answers get no chat answer. */
    public static void onSurveySubmit(String entry, int score) {
        // The flag is checked first, so after a dismissal no message is built at all; score is not
        // used.
        if (dismissed || !BugLogReporter.BUG_REPORT_ENTRY.equals(entry)) {
            return;
        }
        // The dismiss text carries the click event that ChatClick.event builds from the action
        // key, so clicking it runs the handler registered in registerClicks.
        chat(Component.translatable(KEY + "thanks").withStyle(ChatFormatting.AQUA)
            .append(" ")
            .append(Component.translatable(KEY + "dismiss").withStyle(s -> s.withColor(ChatFormatting.GRAY)
                .withClickEvent(ChatClick.event(CLICK_ACTION)))));
    }

    private static void chat(Component line) {
        Minecraft.getInstance().gui.getChat().addMessage(line);
    }
}
