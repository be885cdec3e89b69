// Stand-in for Minecraft's FeatureFlagSet: a set of feature flags; only its identity is used.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
