// Stand-in for Effortless Building's KeyBindings: its four key mappings, as public static fields.
package neoforge.nl.requios.effortlessbuilding.utilities;

import net.minecraft.client.KeyMapping;

public final class KeyBindings {
    public static KeyMapping openRadialMenu = new KeyMapping("key.effortlessbuilding.mode", 0, "key.effortlessbuilding");
    public static KeyMapping openModifiersScreen = new KeyMapping("key.effortlessbuilding.modifiers", 0, "key.effortlessbuilding");
    public static KeyMapping undo = new KeyMapping("key.effortlessbuilding.undo", 0, "key.effortlessbuilding");
    public static KeyMapping redo = new KeyMapping("key.effortlessbuilding.redo", 0, "key.effortlessbuilding");

    private KeyBindings() {
    }
}
