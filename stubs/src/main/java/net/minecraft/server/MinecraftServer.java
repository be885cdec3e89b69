// Stand-in for Minecraft's integrated server: its levels, player list, tick (posting NeoForge's server,
// level and player tick events) and an execute queue run on the tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private final long seed;
    private final GameProfile singleplayerProfile;
    private Thread serverThread;
    private int tickCount;
    private boolean published;

    public MinecraftServer(long seed, GameProfile singleplayerProfile) {
        this.seed = seed;
        this.singleplayerProfile = singleplayerProfile;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
    }

    /** Host side: starts the server on the calling thread, posting the starting and started events. */
    public void start() {
        serverThread = Thread.currentThread();
        ServerLifecycleHooks.setCurrentServer(this);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Host side: logs every player out and stops, posting the stopping and stopped events. */
    public void stop() {
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) {
            playerList.remove(p);
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** Host side: one server tick. */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        runAllTasks();
        for (ServerLevel level : List.copyOf(levels.values())) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tickTime();
            for (ServerPlayer p : level.players()) {
                // Players do nothing between their Pre and Post events in this stub; in the game
                // these wrap each player's own tick.
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            }
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Host side: runs what was queued with execute. */
    public void runAllTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) {
            r.run();
        }
    }

    @Override
    public void execute(Runnable task) {
        // Always queued until runAllTasks, even on the server thread, where the game's execute
        // runs the task at once.
        tasks.add(task);
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    /** Host side: the level for a dimension, created the first time it is asked for. */
    public ServerLevel createLevel(ResourceKey<Level> key) {
        return levels.computeIfAbsent(key, k -> new ServerLevel(this, k, seed));
    }

    /** A server with no single-player owner is a dedicated one. */
    public boolean isDedicatedServer() {
        // Decided by the profile in this stub; in the game the answer comes from the server's
        // class, dedicated or integrated.
        return singleplayerProfile == null;
    }

    public boolean isSingleplayer() {
        return singleplayerProfile != null;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getId().equals(profile.getId());
    }

    public boolean isPublished() {
        return published;
    }

    /** Host side: opens the integrated server to LAN. */
    public void setPublished(boolean published) {
        this.published = published;
    }

    private net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;

    public void setDifficulty(net.minecraft.world.Difficulty difficulty, boolean forced) {
        // The forced flag is ignored and the difficulty always set; the game skips the change when
        // the world's difficulty is locked and forced is false.
        this.difficulty = difficulty;
    }

    /** Host side: the world's difficulty. */
    public net.minecraft.world.Difficulty getDifficulty() {
        return difficulty;
    }
}
