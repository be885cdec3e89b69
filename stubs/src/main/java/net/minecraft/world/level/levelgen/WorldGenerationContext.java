// Stand-in for Minecraft's WorldGenerationContext: the generation floor and depth (those of the height
// range given; the stand-in generator sets no limits of its own).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class WorldGenerationContext {
    private final int minY;
    private final int height;

    public WorldGenerationContext(ChunkGenerator generator, LevelHeightAccessor heightAccessor) {
        this.minY = heightAccessor.getMinBuildHeight();
        this.height = heightAccessor.getHeight();
    }

    public int getMinGenY() {
        return minY;
    }

    public int getGenDepth() {
        return height;
    }
}
