/*
 * Declares the mod's blocks on a deferred register. Each holder resolves to its block only after
 * the register is attached to the mod bus and block registration has run.
 */
package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.block.VariantPlaceholderBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's blocks, registered on the mod bus by {@link DungeonTrain}. */
public final class ModBlocks {

    /**
     * Every block entry goes through this register, and calling get() on a holder before
     * registration has run throws.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, DungeonTrain.MOD_ID);

    /** The placeholder a template puts where a variant goes. */
    public static final DeferredHolder<Block, VariantPlaceholderBlock> VARIANT_PLACEHOLDER =
        BLOCKS.register("variant_placeholder", VariantPlaceholderBlock::new);

    private ModBlocks() {}
}
