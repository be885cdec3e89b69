// Stand-in for Sable's per-level holder of sub-levels: the ones a test or a run adds to a level.
package dev.ryanhcode.sable.sublevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    private final List<SubLevel> subLevels = new ArrayList<>();

    public static synchronized SubLevelContainer getContainer(Level level) {
        return CONTAINERS.computeIfAbsent(level, l -> new SubLevelContainer());
    }

    public List<SubLevel> getAllSubLevels() {
        return List.copyOf(subLevels);
    }

    /** Host side: a sub-level joins the level. */
    public void add(SubLevel subLevel) {
        subLevels.add(subLevel);
    }
}
