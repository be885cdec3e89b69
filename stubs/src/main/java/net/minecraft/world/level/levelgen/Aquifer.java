// Stand-in for Minecraft's Aquifer: the fluid a carved block takes. Only the disabled aquifer: the picker's
// fluid below its level, air above.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {
    /** The state an emptied block at x, y, z takes. */
    BlockState computeSubstance(int x, int y, int z);

    static Aquifer createDisabled(FluidPicker picker) {
        return (x, y, z) -> picker.computeFluid(x, y, z).at(y);
    }

    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }

    record FluidStatus(int fluidLevel, BlockState fluidType) {
        public BlockState at(int y) {
            return y < fluidLevel ? fluidType : Blocks.AIR.defaultBlockState();
        }
    }
}
