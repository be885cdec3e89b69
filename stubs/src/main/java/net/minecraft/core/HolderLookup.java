// Stand-in for Minecraft's HolderLookup: here only its Provider, the registries handed to saving and loading.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** The registries a save or load may look things up in. */
    interface Provider {
    }
}
