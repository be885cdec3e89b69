// Stand-in for Minecraft's NoiseGeneratorSettings: the fluid, surface rule and sea level of a generator.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(BlockState defaultFluid, SurfaceRules.RuleSource surfaceRule, int seaLevel) {
}
