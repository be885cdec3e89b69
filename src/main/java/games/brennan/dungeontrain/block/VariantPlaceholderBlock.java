/*
 * Gives placeholder cells a per-entity collision shape. The block asks PlaceholderPassThrough
 * whether the colliding entity is latched at this position and returns an empty shape if so;
 * otherwise it returns the inherited shape.
 */
package games.brennan.dungeontrain.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Marks a template cell where a variant goes. An entity that ends up inside one passes through it
 * (see {@link PlaceholderPassThrough}); every other entity collides with it as a full block.
 */
public class VariantPlaceholderBlock extends Block {

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only a context that names its entity can be latched.
        if (context instanceof EntityCollisionContext entityContext && entityContext.getEntity() != null
            && PlaceholderPassThrough.isPassingThrough(entityContext.getEntity(), pos)) {
            // The empty shape lets only this entity, at only this pos, move through the cell;
            // other entities still collide.
            return Shapes.empty();
        }
        // Contexts with no entity, and entities that are not latched, get the inherited shape.
        return super.getCollisionShape(state, level, pos, context);
    }
}
