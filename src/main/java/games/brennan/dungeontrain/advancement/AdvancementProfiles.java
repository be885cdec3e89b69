/*
 * Counts the replays in flight so the gate can tell replayed grants from live ones. The
 * try/finally returns the counter to its earlier value even when a grant throws.
 */
package games.brennan.dungeontrain.advancement;

/**
 * Advancement grants replayed from stored progress; while a replay runs, the challenge gate lets
 * its grants through.
 */
public final class AdvancementProfiles {

    /** Nesting depth of running replays; grants are made on the server thread. */
    private static int replaying;

    private AdvancementProfiles() {}

    /** Whether grants are being replayed right now. */
    public static boolean isReplaying() {
        return replaying > 0;
    }

    /** Runs {@code grants} as a replay. */
    static void replay(Runnable grants) {
        // A counter rather than a flag, so a nested replay leaves isReplaying true until the outer
        // replay ends.
        replaying++;
        try {
            grants.run();
        } finally {
            replaying--;
        }
    }
}
