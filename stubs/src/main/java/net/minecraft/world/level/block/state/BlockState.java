// Stand-in for Minecraft's BlockState: a block with property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        // Any value is accepted here. The game throws when the value is not one of the property's
        // possible values.
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return canonical(new BlockState(block, next));
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        // This is decided by the collides flag alone, never by the block's own getCollisionShape.
        // In the game, this overload asks the block, with an empty collision context.
        return isAir() || !block.collides() ? Shapes.empty() : Shapes.block();
    }

    public FluidState getFluidState() {
        return block.fluidState();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(block) + values.hashCode();
    }

    @Override
    public String toString() {
        return block + values.toString();
    }

    public java.util.Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    /** Host side: this state with one property set to a value of unchecked type. */
    public BlockState setRawValue(Property<?> property, Comparable<?> value) {
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return new BlockState(block, next);
    }

    public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(net.minecraft.world.level.BlockGetter level,
            net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return block.getCollisionShape(this, level, pos, context);
    }

    private static final Map<BlockState, BlockState> CANONICAL = new java.util.concurrent.ConcurrentHashMap<>();

    /** States are shared instances, as the game's are: one object per block and values. */
    private static BlockState canonical(BlockState state) {
        BlockState base = state.block.defaultBlockState();
        return state.equals(base) ? base : CANONICAL.computeIfAbsent(state, s -> s);
    }
}
