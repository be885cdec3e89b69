// Stand-in for Minecraft's RegistryAccess: the registries (the built-in ones here).
package net.minecraft.core;

/**
 * Neither constant can look up any registry here, since no lookup methods are declared.
 */
public interface RegistryAccess extends HolderLookup.Provider {
    /** The built-in registries. */
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };

    /** No registries at all. */
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
