// Stand-in for Minecraft's JigsawStructure: its settings, reached by the mod's accessor mixin, which this
// stand-in implements as Mixin would.
package net.minecraft.world.level.levelgen.structure.structures;

import games.brennan.dungeontrain.mixin.JigsawStructureAccessor;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class JigsawStructure extends Structure implements JigsawStructureAccessor {
    private final Holder<StructureTemplatePool> startPool;
    private final int maxDepth;
    private final HeightProvider startHeight;
    private final boolean useExpansionHack;
    private final int maxDistanceFromCenter;

    /**
     * Takes only five settings, while Minecraft's JigsawStructure also carries a start jigsaw
     * name, heightmap projection, pool aliases and more.
     */
    public JigsawStructure(Holder<StructureTemplatePool> startPool, int maxDepth, HeightProvider startHeight,
                           boolean useExpansionHack, int maxDistanceFromCenter) {
        this.startPool = startPool;
        this.maxDepth = maxDepth;
        this.startHeight = startHeight;
        this.useExpansionHack = useExpansionHack;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
    }

    @Override
    public Holder<StructureTemplatePool> dungeontrain$startPool() {
        return startPool;
    }

    @Override
    public int dungeontrain$maxDistanceFromCenter() {
        return maxDistanceFromCenter;
    }

    @Override
    public HeightProvider dungeontrain$startHeight() {
        return startHeight;
    }

    @Override
    public int dungeontrain$maxDepth() {
        return maxDepth;
    }

    @Override
    public boolean dungeontrain$useExpansionHack() {
        return useExpansionHack;
    }
}
