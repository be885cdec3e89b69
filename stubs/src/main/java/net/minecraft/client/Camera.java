// Stand-in for Minecraft's Camera: the block it sits in, once set up for a frame.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Camera {
    private boolean initialized;
    private BlockPos blockPosition = BlockPos.ZERO;

    public boolean isInitialized() {
        return initialized;
    }

    public BlockPos getBlockPosition() {
        return blockPosition;
    }

    /** Host side: places the camera at the entity's eyes, as a first-person frame does. */
    public void setup(Entity entity) {
        initialized = true;
        blockPosition = BlockPos.containing(entity.getEyePosition());
    }
}
