// Stand-in for Minecraft's SurfaceRules: only the rule-source type is passed around.
package net.minecraft.world.level.levelgen;

public final class SurfaceRules {
    private SurfaceRules() {
    }

    public interface RuleSource {
    }
}
