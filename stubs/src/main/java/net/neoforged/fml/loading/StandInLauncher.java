// Stand-in for FML's loader and the game's start-up: constructs the @Mod class with its mod bus and container,
// registers every @EventBusSubscriber class of the mod on its bus (only for the running Dist), posts the mod-bus
// events, and drives the integrated server and the local client (log in, ticks, log out, stop).
package net.neoforged.fml.loading;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLauncher {
    /** The package the mod's classes live under. */
    public static final String MOD_PACKAGE = "games.brennan.dungeontrain";

    private static StandInLauncher current;

    private final Dist dist;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final List<Class<?>> subscribers = new ArrayList<>();
    private Object modInstance;
    private ModContainer container;
    private MinecraftServer server;

    private StandInLauncher(Dist dist) {
        this.dist = dist;
    }

    /** The launcher of the last boot, or null. */
    public static StandInLauncher current() {
        return current;
    }

    /** Loads the mod: scans its classes, constructs the @Mod class, registers subscribers, posts the mod-bus events. */
    public static StandInLauncher boot(Dist dist) {
        // FML loads mods once per process; here a later boot first stops the earlier server,
        // unregisters its game-bus subscribers and empties ModList, PacketDistributor's
        // registrations and SurveySubmitClientHook, so nothing carries into the next boot.
        if (current != null) {
            // A fresh boot in the same process: the last one's server stops and its game-bus listeners go.
            current.stopServer();
            current.subscribers.forEach(NeoForge.EVENT_BUS::unregister);
            ModList.get().clear();
            net.neoforged.neoforge.network.PacketDistributor.clearRegistrations();
            games.brennan.discordpresence.client.SurveySubmitClientHook.clear();
        }
        StandInLauncher l = new StandInLauncher(dist);
        current = l;
        l.load();
        return l;
    }

    private void load() {
        // Other mods' ids for this boot (their stand-ins need no container of their own beyond ModList).
        otherMods.forEach(id -> ModList.get().add(new ModContainer(id, BusBuilder.builder().build())));
        List<Class<?>> classes = scan(MOD_PACKAGE);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                // Each @Mod class found overwrites container and modInstance, so with two only the
                // last in sorted order is kept, while FML keeps one container per mod.
                container = new ModContainer(mod.value(), modBus);
                ModList.get().add(container);
                modInstance = construct(c);
            }
        }
        if (container == null) {
            throw new IllegalStateException("no @Mod class under " + MOD_PACKAGE);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS;
            bus.register(c);
            subscribers.add(c);
        }
        // Posted once with no registry, while NeoForge posts one RegisterEvent per registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        postSetup(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            // The thread that loads the client is the game's main (render) thread.
            Minecraft.getInstance().setOwnerThread(Thread.currentThread());
            postSetup(new FMLClientSetupEvent());
            modBus.post(new net.neoforged.neoforge.client.event.RegisterMenuScreensEvent());
        }
    }

    private void postSetup(ParallelDispatchEvent event) {
        // As FML's parallel dispatch: listeners run on a worker thread, the enqueued work then on this one.
        Throwable[] failed = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                modBus.post(event);
            } catch (Throwable t) {
                failed[0] = t;
            }
        }, "modloading-worker");
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (failed[0] != null) {
            throw new IllegalStateException("mod setup failed", failed[0]);
        }
        event.runQueuedWork();
    }

    /** Posts another event on the mod bus (client screens, model baking and the like). */
    public <E extends Event> E postModBus(E event) {
        modBus.post(event);
        return event;
    }

    private Object construct(Class<?> c) {
        try {
            // Takes the first declared constructor whose parameters are all exactly IEventBus,
            // ModContainer or Dist; the JVM gives no fixed order for these, and FML also accepts
            // FMLModContainer.
            for (Constructor<?> k : c.getDeclaredConstructors()) {
                Class<?>[] p = k.getParameterTypes();
                Object[] args = new Object[p.length];
                boolean ok = true;
                for (int i = 0; i < p.length; i++) {
                    if (p[i] == IEventBus.class) {
                        args[i] = modBus;
                    } else if (p[i] == ModContainer.class) {
                        args[i] = container;
                    } else if (p[i] == Dist.class) {
                        args[i] = dist;
                    } else {
                        ok = false;
                    }
                }
                if (ok) {
                    k.setAccessible(true);
                    return k.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + c.getName(), e);
        }
        throw new IllegalStateException("no usable constructor on " + c.getName());
    }

    /** Every class under the package on the class path, loaded without initialising it. */
    static List<Class<?>> scan(String pkg) {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader loader = StandInLauncher.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources(pkg.replace('.', '/'));
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only directory roots are walked, so classes packed in a jar are never found,
                // while FML scans mod jars.
                if ("file".equals(root.getProtocol())) {
                    walk(new File(root.toURI()), pkg, loader, out);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot scan " + pkg, e);
        }
        return out;
    }

    private static void walk(File dir, String pkg, ClassLoader loader, List<Class<?>> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, pkg + "." + f.getName(), loader, out);
            } else if (f.getName().endsWith(".class")) {
                String name = pkg + "." + f.getName().substring(0, f.getName().length() - 6);
                try {
                    // Loaded without initialising, so no static initialiser runs during the scan.
                    out.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class that cannot be linked (an optional mod's mixin target) is skipped, as FML would.
                }
            }
        }
    }

    public Dist dist() {
        return dist;
    }

    public Object modInstance() {
        return modInstance;
    }

    public ModContainer container() {
        return container;
    }

    /** The @EventBusSubscriber classes registered for this Dist. */
    public List<Class<?>> subscribers() {
        return subscribers;
    }

    public MinecraftServer server() {
        return server;
    }

    /** Starts the integrated server, owned by the named single player (none: a dedicated server). */
    public MinecraftServer startServer(long seed, String ownerName) {
        server = new MinecraftServer(seed, ownerName == null ? null : profile(ownerName));
        server.start();
        return server;
    }

    /** The profile used for a player name (a name-based id, stable across runs). */
    public static GameProfile profile(String name) {
        // getBytes uses the platform charset, while Minecraft's offline ids hash the UTF-8 bytes;
        // for ASCII names both give the same id.
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
    }

    /** A player with no local client joins the server. */
    public ServerPlayer joinRemotePlayer(String name) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, profile(name));
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** The local player logs in: the client gets its level, player and connection, the server player joins, then login. */
    public ServerPlayer joinLocalPlayer(String name) {
        Minecraft mc = Minecraft.getInstance();
        mc.setOwnerThread(Thread.currentThread());
        ClientLevel level = new ClientLevel(server.overworld().dimension(), server.overworld().getSeed());
        LocalPlayer local = new LocalPlayer(level, profile(name));
        level.addFreshEntity(local);
        mc.level = level;
        mc.player = local;
        mc.setConnection(new ClientPacketListener());
        mc.setUser(new net.minecraft.client.User(name, local.getUUID()));
        // As in the game, the server has placed the player before the client's login event fires.
        ServerPlayer player = joinRemotePlayer(name);
        mc.gameMode = new net.minecraft.client.multiplayer.MultiPlayerGameMode();
        mc.gameMode.setLocalMode(player.gameMode());
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingIn(local));
        return player;
    }

    /** The local player logs out: the client drops its level and player, then the server lets the player go. */
    public void leaveLocalPlayer() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        LocalPlayer local = mc.player;
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut(local));
        mc.player = null;
        mc.level = null;
        mc.gameMode = null;
        mc.setConnection(null);
        mc.setScreen(null);
        ServerPlayer sp = server == null ? null : server.getPlayerList().getPlayer(local.getUUID());
        if (sp != null) {
            server.getPlayerList().remove(sp);
        }
    }

    /** Game ticks: a server tick, then (on the client) a client tick and a rendered frame. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            if (server != null) {
                server.tickServer();
            }
            if (dist == Dist.CLIENT) {
                Minecraft mc = Minecraft.getInstance();
                mc.tick();
                mc.renderFrame(1.0f);
            }
        }
    }

    /** Boots the client with the mod, starts the integrated server and logs the local player in. */
    public static StandInLauncher bootWithLocalPlayer(String name) {
        StandInLauncher l = boot(Dist.CLIENT);
        l.startServer(12345L, name);
        l.joinLocalPlayer(name);
        return l;
    }

    /** Stops the integrated server. */
    public void stopServer() {
        if (server != null) {
            leaveLocalPlayer();
            server.stop();
            server = null;
        }
    }

    /** Host side: the mod's classes carrying the annotation, as another mod's annotation scan finds them. */
    public static List<Class<?>> annotatedModClasses(Class<? extends java.lang.annotation.Annotation> annotation) {
        return scan(MOD_PACKAGE).stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }

    private static List<String> otherMods = List.of();

    /** Loads the mod with other mods (by id) present in the ModList, as when they are installed beside it. */
    public static StandInLauncher boot(Dist dist, String... otherModIds) {
        otherMods = List.of(otherModIds);
        try {
            return boot(dist);
        } finally {
            otherMods = List.of();
        }
    }
}
