// Stand-in for Minecraft's vanilla blocks (the ones the mod and its tests name).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");

    /**
     * Water is a plain Block here; in Minecraft it is a LiquidBlock.
     */
    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("water"),
        new Block(false, new net.minecraft.world.level.material.FluidState(false)));

    private Blocks() {
    }

    public static Block register(String path) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(path), new Block());
    }

    public static final Block BEDROCK = register("bedrock");
    public static final Block DEEPSLATE = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("deepslate"), new RotatedPillarBlock());
    public static final Block SCULK = register("sculk");
    public static final Block SPONGE = register("sponge");
    public static final Block WET_SPONGE = register("wet_sponge");
}
