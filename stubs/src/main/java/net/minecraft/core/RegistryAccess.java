// Stand-in for Minecraft's RegistryAccess: the dynamic registries, passed through world generation.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
