// Stand-in for Minecraft's BakedQuad: one face of a baked model (type only; nothing is drawn).
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}
