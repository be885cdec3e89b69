// Stand-in for Minecraft's Structure: a structure kind, its generation context and the stub it sites.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public abstract class Structure {

    /** What siting a structure in one chunk reads. */
    public record GenerationContext(ChunkGenerator chunkGenerator, ChunkPos chunkPos, WorldgenRandom random, long seed) {
    }

    /** A sited structure: where it starts. */
    public record GenerationStub(BlockPos position) {
    }
}
