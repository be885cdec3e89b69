// Stand-in for Minecraft's LevelRenderer: records which chunk sections were marked for a rebuild.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class LevelRenderer {
    private final List<BlockPos> dirtied = new ArrayList<>();

    public void setSectionDirty(int sectionX, int sectionY, int sectionZ) {
        // Recorded even when repeated; nothing is rebuilt.
        dirtied.add(new BlockPos(sectionX, sectionY, sectionZ));
    }

    /** Host side: the sections marked dirty, in order, as section coordinates. */
    public List<BlockPos> dirtiedSections() {
        return dirtied;
    }
}
