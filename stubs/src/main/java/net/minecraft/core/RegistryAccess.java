// Stand-in for Minecraft's RegistryAccess: the stand-in's registries are the static built-in ones, so this only
// hands them on.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
