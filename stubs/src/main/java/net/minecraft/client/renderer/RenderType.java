// Stand-in for Minecraft's RenderType: a render layer (type only; nothing is drawn).
package net.minecraft.client.renderer;

public class RenderType {
}
