package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevelPose;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/** Test carriages: a stone deck one block thick, kept in a plot far off and placed in the world by its pose. */
public final class TestCarriages {

    private static int plots;

    private TestCarriages() {}

    /** A deck of sizeX by sizeZ whose lowest corner shows at world (x, y, z); a server sub-level on a server level. */
    public static SubLevel deck(Level level, double x, double y, double z, int sizeX, int sizeZ) {
        LevelPlot plot = new LevelPlot();
        int px = 10_000_000 + 4096 * plots++;
        for (int dx = 0; dx < sizeX; dx++) {
            for (int dz = 0; dz < sizeZ; dz++) {
                plot.setBlockState(new BlockPos(px + dx, 64, dz), Blocks.STONE.defaultBlockState());
            }
        }
        SubLevelPose pose = new SubLevelPose(new Vector3d(x, y, z), new Quaterniond(), new Vector3d(px, 64, 0));
        SubLevel sub = level.isClientSide() ? new SubLevel(plot, pose) : new ServerSubLevel(plot, pose);
        SubLevelContainer.getContainer(level).add(sub);
        return sub;
    }

    /** Puts stone in the plot cell that shows at world cell (x, y, z). */
    public static void block(SubLevel sub, int x, int y, int z) {
        sub.getPlot().setBlockState(plotCell(sub, x, y, z), Blocks.STONE.defaultBlockState());
    }

    /** The plot cell that shows at world cell (x, y, z). */
    public static BlockPos plotCell(SubLevel sub, int x, int y, int z) {
        Vector3d ship = sub.logicalPose().transformPositionInverse(new Vector3d(x + 0.5, y + 0.5, z + 0.5));
        return BlockPos.containing(ship.x, ship.y, ship.z);
    }
}
