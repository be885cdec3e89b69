// Stand-in for NeoForge's DeferredRegister: entries created and bound when the mod bus posts RegisterEvent;
// items and blocks also go into the built-in registries.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<R> {
    private final Registry<R> registry;
    private final String namespace;
    private final List<Runnable> entries = new ArrayList<>();
    private boolean registered;

    protected DeferredRegister(Registry<R> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    /** A register for a registry the stand-in does not keep: its entries are only bound. */
    public static <R> DeferredRegister<R> create(net.minecraft.resources.ResourceKey<? extends Registry<R>> key, String namespace) {
        return new DeferredRegister<>(null, namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public String getNamespace() {
        return namespace;
    }

    public <T extends R> DeferredHolder<R, T> register(String name, Supplier<? extends T> sup) {
        return register(name, id -> sup.get());
    }

    /**
     * NeoForge throws on a duplicate name or on registering after RegisterEvent; this stub checks
     * neither, and an entry added after the event never runs, leaving its holder unbound.
     */
    public <T extends R> DeferredHolder<R, T> register(String name, Function<ResourceLocation, ? extends T> factory) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        DeferredHolder<R, T> holder = createHolder(id);
        addEntry(holder, () -> factory.apply(id));
        return holder;
    }

    protected <T extends R> DeferredHolder<R, T> createHolder(ResourceLocation id) {
        return new DeferredHolder<>(id);
    }

    protected <T extends R> void addEntry(DeferredHolder<R, T> holder, Supplier<? extends T> sup) {
        entries.add(() -> {
            T value = sup.get();
            if (registry != null) {
                Registry.register(registry, holder.getId(), value);
            }
            holder.bind(value);
        });
    }

    /**
     * NeoForge throws on a second register(bus) call; here each call adds a listener and the flag
     * keeps the entries to one run.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, e -> {
            if (!registered) {
                registered = true;
                entries.forEach(Runnable::run);
            }
        });
    }

    /** A register for a registry the stand-in keeps: its entries go into it. */
    public static <R> DeferredRegister<R> create(Registry<R> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /** The item register. */
    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(BuiltInRegistries.ITEM, namespace);
        }

        public <T extends Item> DeferredItem<T> registerItem(String name, Function<Item.Properties, ? extends T> factory) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace(), name);
            DeferredItem<T> holder = new DeferredItem<>(id);
            addEntry(holder, () -> factory.apply(new Item.Properties()));
            return holder;
        }

        private String namespace() {
            return getNamespace();
        }
    }
}
