// Stand-in for the Exposure mod's PointOfView: where a camera looks from, and which way.
package io.github.mortuusars.exposure.util;

import net.minecraft.world.phys.Vec3;

public record PointOfView(Vec3 pos, Vec3 dir) {
}
