// Stand-in for Minecraft's GuiGraphics: the drawing context handed to screen code. Nothing is drawn.
package net.minecraft.client.gui;

public class GuiGraphics {
}
