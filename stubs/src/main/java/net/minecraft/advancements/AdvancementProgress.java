// Stand-in for Minecraft's AdvancementProgress: which criteria are obtained; done when all are.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(Set<String> criteria) {
        this.criteria = Set.copyOf(criteria);
    }

    /**
     * Done only when every criterion is obtained, where Minecraft's checks its requirement groups,
     * each needing just one of its criteria.
     */
    public boolean isDone() {
        return !criteria.isEmpty() && obtained.containsAll(criteria);
    }

    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && obtained.add(criterion);
    }

}
