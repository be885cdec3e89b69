// Stand-in for Minecraft's HolderSet: a set of holders (a structure's biomes).
package net.minecraft.core;

import java.util.List;

public interface HolderSet<T> {
    boolean contains(Holder<T> holder);

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<? extends Holder<T>> copy = List.copyOf(holders);
        return copy::contains;
    }
}
