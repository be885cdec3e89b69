// Stand-in for the discordpresence mod's SurveySubmitClientHook (the maker's other mod): keeps each registered
// callback and calls them all, in order, when the player submits a survey answer.
package games.brennan.discordpresence.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SurveySubmitClientHook {
    /** Called with the answered survey entry and the score given. */
    @FunctionalInterface
    public interface Callback {
        void onSubmit(String entry, int score);
    }

    private static final List<Callback> CALLBACKS = new CopyOnWriteArrayList<>();

    private SurveySubmitClientHook() {
    }

    public static void register(Callback callback) {
        CALLBACKS.add(callback);
    }

    /** Host side: the player submits an answer to a survey entry. */
    public static void submit(String entry, int score) {
        CALLBACKS.forEach(c -> c.onSubmit(entry, score));
    }

    /** Host side: forgets the callbacks, for a fresh boot. */
    public static void clear() {
        CALLBACKS.clear();
    }
}
