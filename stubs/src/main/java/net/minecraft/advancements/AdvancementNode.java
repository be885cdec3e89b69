// Stand-in for Minecraft's AdvancementNode: an advancement's place in the tree.
package net.minecraft.advancements;

public class AdvancementNode {
    private final AdvancementHolder holder;
    private final AdvancementNode parent;

    public AdvancementNode(AdvancementHolder holder, AdvancementNode parent) {
        this.holder = holder;
        this.parent = parent;
    }

    public AdvancementHolder holder() {
        return holder;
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
