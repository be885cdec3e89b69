// Stand-in for Minecraft's InfestedBlock: a block that looks like its host and hides a silverfish.
package net.minecraft.world.level.block;

public class InfestedBlock extends Block {
    private final Block hostBlock;

    public InfestedBlock(Block hostBlock) {
        this.hostBlock = hostBlock;
    }

    public Block getHostBlock() {
        return hostBlock;
    }
}
