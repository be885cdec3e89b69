// Stand-in for FML's ModContainer: a mod's id and its registered extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;

public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    /**
     * The bus is dropped, and there is no getEventBus as NeoForge's ModContainer has.
     */
    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    @SuppressWarnings("unchecked")
    public <T> java.util.Optional<T> getCustomExtension(Class<T> type) {
        Supplier<?> s = extensions.get(type);
        return s == null ? java.util.Optional.empty() : java.util.Optional.of((T) s.get());
    }

    public <T> void registerExtensionPoint(Class<T> type, T extension) {
        extensions.put(type, () -> extension);
    }
}
