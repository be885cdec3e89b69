// Stand-in for the discordpresence mod's DiscordCommandHooks (the maker's other mod): a reply keeps each line sent.
package games.brennan.discordpresence.compat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiscordCommandHooks {
    private DiscordCommandHooks() {
    }

    /** The way back to the Discord thread a command came from. */
    public static final class Reply {
        private final List<String> sent = new CopyOnWriteArrayList<>();

        public void send(String text) {
            sent.add(text);
        }

        /** Host side: the lines sent so far. */
        public List<String> sent() {
            return sent;
        }
    }
}
