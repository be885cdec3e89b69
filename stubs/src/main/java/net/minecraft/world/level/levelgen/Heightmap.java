// Stand-in for Minecraft's Heightmap (its types are only named in an empty Optional).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG
    }
}
