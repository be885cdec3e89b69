/*
 * Connects entities to SphereGravity. pullOn reads the entity's position, velocity and ground
 * state plus the gravity config, and returns the summed pull. apply adds a scaled pull to the
 * entity's motion. lookupReach is the largest distance beyond a surface at which any sphere can
 * pull; passing it as the reach when gathering spheres includes every sphere able to pull.
 */
package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.config.DungeonTrainCommonConfig;
import games.brennan.dungeontrain.config.SpheresGravityConfig;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Turns sphere gravity into motion: the pull on an entity's mid-body, and the velocity change it
 * makes. Shared by the server's entity rail and the client's player pull.
 */
public final class SphereGravityPush {

    private SphereGravityPush() {}

    /** The farthest any sphere pulls beyond its surface: the largest radius times the reach in radii. */
    public static double lookupReach() {
        return DungeonTrainCommonConfig.getSpheresMaxRadius() * SpheresGravityConfig.reachRadii();
    }

    /** The raw pull of {@code spheres} on the entity, taken at its mid-body. */
    public static SphereGravity.Pull pullOn(Entity entity, List<SphereField.Sphere> spheres) {
        Vec3 v = entity.getDeltaMovement();
        // Sampling at half the bounding-box height makes both tall and short entities pull from
        // their middle rather than their feet.
        return SphereGravity.pull(spheres, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
            v.x, v.y, v.z, held(entity),
            SpheresGravityConfig.strength(), SpheresGravityConfig.reachRadii(), SpheresGravityConfig.hold());
    }

    /** Adds the pull, scaled by {@code factor} (0 none, 1 full), to the entity's motion. */
    public static void apply(Entity entity, SphereGravity.Pull pull, double factor) {
        // Returns early when there is nothing to add, so the motion is not rebuilt and set.
        if (factor <= 0.0 || pull.isZero()) return;
        entity.setDeltaMovement(entity.getDeltaMovement().add(pull.x() * factor, pull.y() * factor, pull.z() * factor));
    }

    /** Whether a sphere holds the entity: it stands on a surface. */
    public static boolean held(Entity entity) {
        // Uses the entity's general on-ground flag, so any solid footing counts as held.
        return entity.onGround();
    }
}
