// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions CLOUD = new Simple("cloud");
    public static final ParticleOptions SNOWFLAKE = new Simple("snowflake");

    private ParticleTypes() {
    }

    private record Simple(String name) implements ParticleOptions {
    }
}
