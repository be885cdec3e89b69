package games.brennan.dungeontrain.mixin;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a jigsaw structure's private settings, so the band's own siting can place it.
 */
@Mixin(JigsawStructure.class)
public interface JigsawStructureAccessor {

    /** The pool the structure starts from. */
    @Accessor("startPool")
    Holder<StructureTemplatePool> dungeontrain$startPool();

    /** How far, in blocks, pieces may lie from the start. */
    @Accessor("maxDistanceFromCenter")
    int dungeontrain$maxDistanceFromCenter();

    /** The start's height. */
    @Accessor("startHeight")
    HeightProvider dungeontrain$startHeight();

    /** How many jigsaw steps deep the structure grows. */
    @Accessor("maxDepth")
    int dungeontrain$maxDepth();

    /** The game's expansion hack for villages. */
    @Accessor("useExpansionHack")
    boolean dungeontrain$useExpansionHack();
}
