// Stand-in for Minecraft's LiquidSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Lacks Minecraft's IGNORE_WATERLOGGING constant.
 */
public enum LiquidSettings {
    APPLY_WATERLOGGING
}
