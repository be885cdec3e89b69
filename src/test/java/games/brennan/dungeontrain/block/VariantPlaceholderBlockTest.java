/*
 * Checks that the variant placeholder block gives no collision to an entity whose column it lies
 * in, at any height, and a solid shape to everything else.
 */
package games.brennan.dungeontrain.block;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class VariantPlaceholderBlockTest {

    /**
     * An empty collision shape in the entity's own context is how the block lets that entity
     * through.
     */
    private static boolean passes(Entity e, BlockPos pos) {
        return e.level().getBlockState(pos).getCollisionShape(e.level(), pos, CollisionContext.of(e)).isEmpty();
    }

    @Test
    void anEntityInsideAPlaceholderPassesThroughWhileInItsColumn() {
        StandInLauncher.boot(Dist.DEDICATED_SERVER);
        var level = new MinecraftServer(1L, null).overworld();
        var inside = new BlockPos(0, 64, 0);
        var beside = inside.offset(1, 0, 0);
        var placeholder = ModBlocks.VARIANT_PLACEHOLDER.get().defaultBlockState();
        level.setBlockAndUpdate(inside, placeholder);
        // A second placeholder one block east shows the rule follows the entity's column, not the
        // block type.
        level.setBlockAndUpdate(beside, placeholder);
        var mob = EntityType.ZOMBIE.create(level);

        // Centred in the column at x 0, z 0, level with the placeholder.
        mob.setPos(0.5, 64, 0.5);
        assertTrue(passes(mob, inside));
        assertFalse(passes(mob, beside)); // never touched
        mob.setPos(0.5, 70, 0.5); // up the same column
        assertTrue(passes(mob, inside));
        mob.setPos(3.5, 70, 0.5); // out of the column
        assertFalse(passes(mob, inside));
    }
}
