// Stand-in for Minecraft's AdvancementTree: every loaded advancement as a node under its parent.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AdvancementTree {
    private final Map<ResourceLocation, AdvancementNode> nodes = new LinkedHashMap<>();

    /** Builds the tree, parents before children; an advancement whose parent is missing is left out. */
    public void addAll(Collection<AdvancementHolder> holders) {
        Map<ResourceLocation, AdvancementHolder> pending = new LinkedHashMap<>();
        holders.forEach(h -> pending.put(h.id(), h));
        boolean progress = true;
        while (!pending.isEmpty() && progress) {
            progress = false;
            for (AdvancementHolder h : java.util.List.copyOf(pending.values())) {
                ResourceLocation parentId = h.value().parent().orElse(null);
                AdvancementNode parent = parentId == null ? null : nodes.get(parentId);
                if (parentId == null || parent != null) {
                    nodes.put(h.id(), new AdvancementNode(h, parent));
                    pending.remove(h.id());
                    progress = true;
                }
            }
        }
    }

    public Collection<AdvancementNode> nodes() {
        return nodes.values();
    }

    public AdvancementNode get(ResourceLocation id) {
        return nodes.get(id);
    }

    public AdvancementNode get(AdvancementHolder holder) {
        return nodes.get(holder.id());
    }
}
