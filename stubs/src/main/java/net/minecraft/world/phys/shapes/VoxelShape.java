// Stand-in for Minecraft's VoxelShape: one box in block-local coordinates, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    /**
     * Only checks for a null box, while Minecraft's asks its voxel grid.
     */
    public boolean isEmpty() {
        return box == null;
    }
}
