// Stand-in for Minecraft's HolderLookup: what item data is saved and read against.
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a save or a read looks ids up in. */
    interface Provider {
    }
}
