// Stand-in for Minecraft's BlockModelShaper: the model location of a block state.
package net.minecraft.client.renderer.block;

import java.util.Comparator;
import java.util.stream.Collectors;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    /** The block's id with the state's properties as the variant ("" for none), sorted by name. */
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        String variant = state.getProperties().stream()
            .sorted(Comparator.comparing(p -> p.getName()))
            .map(p -> p.getName() + "=" + state.getValue((net.minecraft.world.level.block.state.properties.Property) p))
            .collect(Collectors.joining(","));
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant);
    }
}
