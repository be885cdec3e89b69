// Stand-in for FML's ModList: the mods the stand-in loader has loaded, by id.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    /** Host side: records a loaded mod (other mods' stand-ins included). */
    public void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    /** Host side: forgets every mod, for a fresh boot. */
    public void clear() {
        mods.clear();
    }
}
