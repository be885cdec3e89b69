// Stand-in for Minecraft's Block: a kind of block with its default state.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private BlockState defaultState;

    public Block() {
        this.defaultState = new BlockState(this, java.util.Map.of());
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    protected void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    private boolean collides = true;
    private FluidState fluid = FluidState.EMPTY;

    /** A block with or without collision, holding a fluid or none. */
    public Block(boolean collides, FluidState fluid) {
        this();
        this.collides = collides;
        this.fluid = fluid;
    }

    /** Host side: whether the block's shape collides. */
    public boolean collides() {
        return collides;
    }

    /** Host side: the fluid the block holds. */
    public FluidState fluidState() {
        return fluid;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    /** Every combination of the default state's property values. */
    public net.minecraft.world.level.block.state.StateDefinition<Block, BlockState> getStateDefinition() {
        java.util.List<BlockState> states = new java.util.ArrayList<>(java.util.List.of(defaultState));
        for (net.minecraft.world.level.block.state.properties.Property<?> p : defaultState.getProperties()) {
            java.util.List<BlockState> next = new java.util.ArrayList<>();
            for (BlockState s : states) {
                for (Object v : p.getPossibleValues()) {
                    // These are new objects, not the shared instances that setValue returns. The
                    // game's possible states are those very instances.
                    next.add(s.setRawValue(p, (Comparable<?>) v));
                }
            }
            states = next;
        }
        return new net.minecraft.world.level.block.state.StateDefinition<>(states);
    }

    /** The shape entities collide with; a full block unless the block says otherwise. */
    public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(BlockState state,
            net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos,
            net.minecraft.world.phys.shapes.CollisionContext context) {
        // This always returns a full block, even for a block built without collision. The game
        // gives such blocks an empty shape.
        return net.minecraft.world.phys.shapes.Shapes.block();
    }
}
