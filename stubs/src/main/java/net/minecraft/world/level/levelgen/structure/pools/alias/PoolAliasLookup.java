// Stand-in for Minecraft's PoolAliasLookup: pool aliases (none bound here, so every pool is itself).
package net.minecraft.world.level.levelgen.structure.pools.alias;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public interface PoolAliasLookup {
    ResourceKey<StructureTemplatePool> lookup(ResourceKey<StructureTemplatePool> pool);

    static PoolAliasLookup create(List<?> aliases, BlockPos pos, long seed) {
        // Ignores aliases, pos and seed and maps every pool to itself, unlike Minecraft, which
        // resolves the given alias bindings with a random seeded from pos and seed.
        return pool -> pool;
    }
}
