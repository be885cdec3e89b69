/*
 * Grades how much wind reaches an entity on a Sable carriage. Its position is moved into the
 * carriage's ship space and the plot's blocks are probed in fixed cell patterns, so the answer
 * holds whichever way the carriage faces. subLevelUnder finds the carriage first, and grade is the
 * shared decision chain. classify, classifyCover and enclosed differ only in which wind direction
 * and which checks feed into it.
 */
package games.brennan.dungeontrain.wind;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;

/**
 * How exposed a rider is on a carriage. The cells around the rider are read from the carriage's
 * plot, in ship space: a block overhead is cover, terrain overhead a tunnel and a block close
 * upwind a lee; otherwise the rider is exposed. {@link GroundExposure} grades open ground with the
 * same rules against the world.
 */
public final class TrainExposure {

    /** The exposure kinds. Only {@link #EXPOSED} is pushed by the wind. */
    public enum Result {
        /**
         * The checks run in this order, from not on a carriage through to fully exposed.
         */
        NOT_ON_TRAIN, UNDER_COVER, IN_TUNNEL, IN_LEE, EXPOSED;

        /** Whether the wind reaches the entity. */
        public boolean exposed() {
            return this == EXPOSED;
        }
    }

    /** Blocks above the head searched for cover. */
    static final int COVER_REACH = 8;

    /** Blocks upwind searched for a wall to shelter behind. */
    static final int LEE_REACH = 3;

    /** Blocks to each side searched for a carriage's walls when judging enclosure. */
    static final int WALL_REACH = 4;

    /** How far above a carriage's top a rider still stands on it. */
    private static final double ABOVE_REACH = 0.5;

    /** Lifts a feet height that a transform left a hair under a deck top back into its cell. */
    private static final double FEET_EPSILON = 1.0E-6;

    private TrainExposure() {}

    /** The carriage sub-level under the entity's feet, or null when the entity is on land. */
    @Nullable
    public static SubLevel subLevelUnder(Level level, Entity entity) {
        // Returns the first sub-level, in container order, whose world box holds the entity's x
        // and z and whose y range, stretched 0.5 upward, holds its feet. A rider standing on the
        // roof sits at or just above maxY and still counts.
        for (SubLevel sub : SubLevelContainer.getContainer(level).getAllSubLevels()) {
            AABBd bb = sub.boundingBox();
            if (entity.getX() >= bb.minX && entity.getX() <= bb.maxX
                    && entity.getZ() >= bb.minZ && entity.getZ() <= bb.maxZ
                    && entity.getY() >= bb.minY && entity.getY() <= bb.maxY + ABOVE_REACH) {
                return sub;
            }
        }
        return null;
    }

    /** Grades the entity on {@code sub} for a wind blowing toward ({@code dirX}, {@code dirZ}). */
    public static Result classify(@Nullable SubLevel sub, Entity entity, double dirX, double dirZ) {
        if (sub == null) {
            return Result.NOT_ON_TRAIN;
        }
        // Ship-space feet line up plot cells with the carriage's own block grid.
        Vector3d feet = toShip(sub, entity);
        // The wind direction turns with the carriage, so its lee stays behind the same walls.
        Vector3d dir = sub.logicalPose().orientation().transformInverse(new Vector3d(dirX, 0, dirZ));
        // Terrain is judged in world space at the entity's real position, because tunnel roofs are
        // world blocks rather than carriage blocks.
        return grade(solidIn(sub.getPlot()), feet.x, feet.y, feet.z, dir.x, dir.z, underTerrain(entity));
    }

    /** Grades the entity on {@code sub} against the head wind of the carriage's own motion. */
    public static Result classifyCover(@Nullable SubLevel sub, Entity entity) {
        if (sub == null) {
            return Result.NOT_ON_TRAIN;
        }
        // Head wind is the negated velocity, so grade probes the cells ahead of the rider along
        // the motion, and the y component is ignored. A stopped carriage gives a direction of zero
        // length, so no lee is found.
        return classify(sub, entity, -sub.velocity().x, -sub.velocity().z);
    }

    /** Whether the entity is shut in on {@code sub}: a roof overhead and a wall on every side. */
    public static boolean enclosed(@Nullable SubLevel sub, Entity entity) {
        if (sub == null) {
            return false;
        }
        Vector3d feet = toShip(sub, entity);
        Predicate<BlockPos> solid = solidIn(sub.getPlot());
        // The roof is checked first. The four axis scans within WALL_REACH run only when a roof is
        // present, and && stops at the first open side. The wind plays no part here.
        if (!covered(solid, feet.x, feet.y, feet.z)) {
            return false;
        }
        return walled(solid, feet, 1, 0) && walled(solid, feet, -1, 0)
                && walled(solid, feet, 0, 1) && walled(solid, feet, 0, -1);
    }

    /** Whether world terrain lies over the entity's head, as in a tunnel. */
    public static boolean underTerrain(Entity entity) {
        Level level = entity.level();
        // Runs the same cover search over world blocks at world coordinates, so a roof 2 to 9
        // blocks above the feet cell gives true.
        return covered(p -> blocksWind(level.getBlockState(p)), entity.getX(), entity.getY(), entity.getZ());
    }

    /**
     * The grading both kinds of footing share, for feet at ({@code x, y, z}) among the cells
     * {@code solid} marks: cover first, then terrain, then the lee of a wall upwind.
     */
    static Result grade(Predicate<BlockPos> solid, double x, double y, double z, double dirX, double dirZ,
            boolean underTerrain) {
        // Cover beats tunnel, which beats lee, so a rider under a carriage roof inside a tunnel
        // grades UNDER_COVER.
        if (covered(solid, x, y, z)) {
            return Result.UNDER_COVER;
        }
        if (underTerrain) {
            return Result.IN_TUNNEL;
        }
        // The direction is normalised so each step moves exactly one block. Wind toward (3, 4) has
        // length 5 and steps by (-0.6, -0.8).
        double len = Math.hypot(dirX, dirZ);
        // With no wind direction there is no upwind side to shelter behind.
        if (len > 0) {
            for (int step = 1; step <= LEE_REACH; step++) {
                // Subtracting walks toward where the wind comes from. For wind toward +x, the
                // cells at x-1, x-2 and x-3 are tried at feet and head height.
                if (bodyBlocked(solid, x - dirX / len * step, y, z - dirZ / len * step)) {
                    return Result.IN_LEE;
                }
            }
        }
        return Result.EXPOSED;
    }

    /** Whether a block marked by {@code solid} lies above the head, within {@link #COVER_REACH}. */
    static boolean covered(Predicate<BlockPos> solid, double x, double y, double z) {
        // The epsilon lifts feet computed as 64.9999999 into cell 65, the cell the deck top puts
        // them in, instead of 64.
        BlockPos feet = BlockPos.containing(x, y + FEET_EPSILON, z);
        // The body fills the feet cell and the one above it, so the search starts two up.
        for (int dy = 2; dy < 2 + COVER_REACH; dy++) {
            if (solid.test(feet.above(dy))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a blocking cell meets the body (feet or head height) at ({@code x, z}). */
    private static boolean bodyBlocked(Predicate<BlockPos> solid, double x, double y, double z) {
        BlockPos feet = BlockPos.containing(x, y + FEET_EPSILON, z);
        // Checks the feet cell and the cell above it, matching a body two blocks tall.
        return solid.test(feet) || solid.test(feet.above());
    }

    /**
     * Steps whole blocks along one axis, 1 to WALL_REACH away, and keeps the feet's fractional
     * position. It stops at the first cell that blocks at feet or head height.
     */
    private static boolean walled(Predicate<BlockPos> solid, Vector3d feet, int stepX, int stepZ) {
        for (int step = 1; step <= WALL_REACH; step++) {
            if (bodyBlocked(solid, feet.x + stepX * step, feet.y, feet.z + stepZ * step)) {
                return true;
            }
        }
        return false;
    }

    private static Vector3d toShip(SubLevel sub, Entity entity) {
        // Copies the entity's coordinates into a new vector, so transforming it leaves the
        // entity's own position alone.
        return sub.logicalPose().transformPositionInverse(new Vector3d(entity.getX(), entity.getY(), entity.getZ()));
    }

    private static Predicate<BlockPos> solidIn(LevelPlot plot) {
        // Looks cells up by plot coordinates, so callers must pass ship-space positions.
        return p -> blocksWind(plot.getBlockState(p));
    }

    /** Whether a block stops the wind: anything with collision. */
    static boolean blocksWind(BlockState state) {
        // Takes the shape from an empty getter at the origin, so only the state decides the
        // result. Leaves, glass and fences block the wind; grass and flowers don't.
        return !state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
    }
}
