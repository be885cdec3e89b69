package games.brennan.dungeontrain.client;

/**
 * Client-side mirror of the editor's Redstone / TNT toggles. Both default ON.
 */
public final class EditorRedstoneTntState {

    private static volatile boolean redstoneOn = true;
    private static volatile boolean tntOn = true;

    private EditorRedstoneTntState() {}

    /** Current Redstone toggle. */
    public static boolean redstoneOn() {
        return redstoneOn;
    }

    /** Current TNT toggle. */
    public static boolean tntOn() {
        return tntOn;
    }

    /** Mirror the server's toggles. */
    public static void set(boolean redstone, boolean tnt) {
        // Each field is volatile, but the two writes are separate, so a reader may briefly see one
        // new value beside one old.
        redstoneOn = redstone;
        tntOn = tnt;
    }
}
