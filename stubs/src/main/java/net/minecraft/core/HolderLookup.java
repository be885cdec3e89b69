// Stand-in for Minecraft's HolderLookup: only its Provider type, handed to saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
