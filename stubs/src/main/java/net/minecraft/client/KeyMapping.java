// Stand-in for Minecraft's KeyMapping: counts presses until they are consumed.
package net.minecraft.client;

public class KeyMapping {
    private int clickCount;

    /**
     * Name, key and category are ignored here, where Minecraft's keeps them and registers the
     * mapping under its name.
     */
    public KeyMapping(String name, int keyCode, String category) {
    }

    /** Takes one queued press; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Host side: the key is pressed once. */
    public void click() {
        clickCount++;
    }
}
