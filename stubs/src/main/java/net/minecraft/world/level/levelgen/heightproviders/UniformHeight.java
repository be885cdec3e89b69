// Stand-in for Minecraft's UniformHeight: a height drawn evenly between two heights above the generation floor.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class UniformHeight extends HeightProvider {
    private final int minAboveBottom;
    private final int maxAboveBottom;

    private UniformHeight(int minAboveBottom, int maxAboveBottom) {
        this.minAboveBottom = minAboveBottom;
        this.maxAboveBottom = maxAboveBottom;
    }

    /** Host side: the two bounds are heights above the generation floor, both inclusive. */
    public static UniformHeight aboveBottom(int min, int max) {
        return new UniformHeight(min, max);
    }

    @Override
    public int sample(RandomSource random, WorldGenerationContext context) {
        // A minimum above the maximum is not caught here. The game's UniformHeight logs it and
        // returns the minimum.
        return context.getMinGenY() + random.nextIntBetweenInclusive(minAboveBottom, maxAboveBottom);
    }
}
