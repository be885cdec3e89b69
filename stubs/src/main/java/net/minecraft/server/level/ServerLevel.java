// Stand-in for Minecraft's ServerLevel: a level of the integrated server.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        // A new unmodifiable snapshot on each call, where the game hands out the level's own live
        // player list.
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    private final net.minecraft.world.level.storage.DimensionDataStorage dataStorage =
        new net.minecraft.world.level.storage.DimensionDataStorage();

    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    private final java.util.Set<Long> nonTickingChunks = new java.util.HashSet<>();

    /** Adds the entity unless a listener of the join event cancels it. */
    @Override
    public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) {
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        return super.addFreshEntity(entity);
    }

    /** Takes the entity out and posts the leave event. */
    @Override
    public void removeEntity(net.minecraft.world.entity.Entity entity) {
        super.removeEntity(entity);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent(entity, this));
    }

    /** Whether entities at the position tick: every chunk does unless the host stopped it. */
    public boolean isPositionEntityTicking(net.minecraft.core.BlockPos pos) {
        return !nonTickingChunks.contains((long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL);
    }

    /** Host side: stops (or restarts) entity ticking in chunk x, z. */
    public void setChunkTicking(int chunkX, int chunkZ, boolean ticking) {
        long key = (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
        if (ticking) {
            nonTickingChunks.remove(key);
        } else {
            nonTickingChunks.add(key);
        }
    }
}
