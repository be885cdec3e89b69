// Stand-in for Minecraft's StructureTemplatePool (type only).
package net.minecraft.world.level.levelgen.structure.pools;

/**
 * Empty here, while Minecraft's pool holds weighted template elements and a fallback pool.
 */
public class StructureTemplatePool {
}
