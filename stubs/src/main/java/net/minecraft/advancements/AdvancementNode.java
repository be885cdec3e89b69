// Stand-in for Minecraft's AdvancementNode: an advancement's place in the tree.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

public class AdvancementNode {
    private final AdvancementHolder holder;
    private final AdvancementNode parent;
    private final List<AdvancementNode> children = new ArrayList<>();

    public AdvancementNode(AdvancementHolder holder, AdvancementNode parent) {
        this.holder = holder;
        this.parent = parent;
    }

    public AdvancementHolder holder() {
        return holder;
    }

    public AdvancementNode parent() {
        return parent;
    }

    public Iterable<AdvancementNode> children() {
        return children;
    }

    void addChild(AdvancementNode child) {
        children.add(child);
    }

    /** The root of this node's tab. */
    public AdvancementNode root() {
        AdvancementNode n = this;
        while (n.parent != null) {
            n = n.parent;
        }
        return n;
    }
}
