/*
 * Gives each 64-block square cell one biome from a fixed list, picked by hashing the cell
 * coordinates with the world seed, so one seed always yields the same map. Callers sampling many
 * nearby columns can pass a SampleMemo to skip rehashing while they stay in one cell. Callers
 * should check hasOtherside first, because drawing from an empty list throws.
 */
package games.brennan.dungeontrain.worldgen.density;

import games.brennan.dungeontrain.worldgen.CycleLayout;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/**
 * The biomes of the Nether band's core: square cells of {@link #CELL} blocks, each drawn from the
 * style's biomes by the cell and the world seed.
 */
public final class NetherCoreBiomes {

    /** The side of a biome cell. */
    static final int CELL = 64;

    private final List<Holder<Biome>> otherside;
    private final long seed;

    public NetherCoreBiomes(List<Holder<Biome>> otherside, long seed) {
        // Copied so later changes to the caller's list cannot shift which biome a cell draws.
        this.otherside = List.copyOf(otherside);
        this.seed = seed;
    }

    /** Remembers the last cell sampled, so a run of samples in one cell draws it once. */
    public static final class SampleMemo {
        private long cell = Long.MIN_VALUE;
        private Holder<Biome> biome;
    }

    /** Whether the cycle has otherside biomes at all. */
    public boolean hasOtherside() {
        return !otherside.isEmpty();
    }

    /** The biome at block x, z in {@code style} (y plays no part). */
    public Holder<Biome> biomeAt(int blockX, int blockZ, CycleLayout.Style style) {
        // floorDiv puts negative blocks in the right cell: block -1 falls in cell -1, block 63 in
        // cell 0 and block 64 in cell 1.
        return draw(Math.floorDiv(blockX, CELL), Math.floorDiv(blockZ, CELL));
    }

    /** As {@link #biomeAt(int, int, CycleLayout.Style)}, through {@code memo}. */
    public Holder<Biome> biomeAt(int blockX, int blockZ, CycleLayout.Style style, SampleMemo memo) {
        int cx = Math.floorDiv(blockX, CELL), cz = Math.floorDiv(blockZ, CELL);
        // Packs both cell coordinates into one key. The mask stops a negative cz from spreading
        // its sign bits over cx, so cx 1 with cz -1 gives 0x00000001FFFFFFFF.
        long cell = (long) cx << 32 | cz & 0xFFFFFFFFL;
        if (memo.cell != cell) {
            memo.biome = draw(cx, cz);
            memo.cell = cell;
        }
        return memo.biome;
    }

    private Holder<Biome> draw(int cx, int cz) {
        long h = seed ^ cx * 0x9E3779B97F4A7C15L ^ cz * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 31;
        // The unsigned shift clears the sign bit, so the index lands in 0 to size minus 1. With an
        // empty list, floorMod divides by zero and throws ArithmeticException.
        return otherside.get((int) Math.floorMod(h * 0xBF58476D1CE4E5B9L >>> 1, (long) otherside.size()));
    }
}
