// Stand-in for Minecraft's SharedSuggestionProvider: the source type of the client's command tree.
package net.minecraft.commands;

/**
 * Declares none of the game's suggestion methods in this stub.
 */
public interface SharedSuggestionProvider {
}
