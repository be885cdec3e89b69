// Stand-in for Minecraft's DataFixTypes: the kinds of saved data a data fixer upgrades (none here).
package net.minecraft.util.datafix;

/**
 * Empty here; Minecraft's enum lists saved-data kinds.
 */
public enum DataFixTypes {
}
