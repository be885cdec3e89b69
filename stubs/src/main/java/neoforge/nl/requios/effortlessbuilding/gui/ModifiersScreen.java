// Stand-in for a screen of Effortless Building (only its package matters to the mod).
package neoforge.nl.requios.effortlessbuilding.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModifiersScreen extends Screen {
    public ModifiersScreen() {
        super(Component.literal("Modifiers"));
    }
}
