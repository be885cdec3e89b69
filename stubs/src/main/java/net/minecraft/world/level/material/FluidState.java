// Stand-in for Minecraft's FluidState: the fluid a block holds, or none.
package net.minecraft.world.level.material;

public final class FluidState {
    /** No fluid. */
    public static final FluidState EMPTY = new FluidState(true);

    private final boolean empty;

    /**
     * Emptiness is a flag here, while Minecraft's asks the fluid type.
     */
    public FluidState(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
