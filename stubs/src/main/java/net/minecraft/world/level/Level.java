// Stand-in for Minecraft's Level: block states by position, block entities, entities, game time and a
// seeded random. No world generation or physics of its own.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    public final RandomSource random;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public MinecraftServer getServer() {
        // Always null here, even for a server-side level; Minecraft's ServerLevel returns its
        // server.
        return null;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.immutable(), Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        if (state.isAir()) {
            blocks.remove(key);
            blockEntities.remove(key);
        } else {
            blocks.put(key, state);
            // A block entity stays when a different block replaces its own; Minecraft removes it
            // unless the new state keeps it.
            BlockEntity be = blockEntities.get(key);
            if (be != null) {
                be.setBlockState(state);
            }
        }
        // Always true and flags are ignored: no neighbour updates, client sync or place and remove
        // callbacks, where Minecraft returns false when nothing changed.
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.immutable());
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos().immutable(), be);
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        // Always true, and the same entity can be added twice; Minecraft refuses an entity whose
        // UUID is already loaded.
        entities.add(entity);
        return true;
    }

    /** Host side: takes an entity out of the level. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** Host side: every entity in the level. */
    public List<Entity> allEntities() {
        return List.copyOf(entities);
    }

    public abstract List<? extends Player> players();

    /** Host side: one game tick: time moves on and each entity ages. */
    public void tickTime() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            e.tick();
        }
    }

    /** What an explosion may break (the stand-in's blast clears blocks whatever the kind). */
    public enum ExplosionInteraction { MOB, TNT }

    /** An explosion: NeoForge's ExplosionEvent.Start is posted first, and a cancelled one does nothing. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (!net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.level.ExplosionEvent.Start(this, explosion)).isCanceled()) {
            explosion.explode();
        }
        return explosion;
    }

    /** Host side: what was asked of the level to show or play: game events, entity events, sounds, particles. */
    public final List<Object> shown = new ArrayList<>();

    public void gameEvent(net.minecraft.world.level.gameevent.GameEvent event, net.minecraft.world.phys.Vec3 pos,
            net.minecraft.world.level.gameevent.GameEvent.Context context) {
        shown.add(event);
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        shown.add(event);
    }

    public void playSound(Player except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound,
            net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        shown.add(sound);
    }

    /** Whether no block with collision meets the box (entities do not block here). */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    // Any block with a non-empty shape in a touched cell blocks, even where the
                    // shape itself misses the box; Minecraft tests the shape against the box and
                    // also checks the world border.
                    if (!getBlockState(p).getCollisionShape(EmptyBlockGetter.INSTANCE, p).isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public net.minecraft.core.RegistryAccess registryAccess() {
        return net.minecraft.core.RegistryAccess.BUILT_IN;
    }

    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z,
            double dx, double dy, double dz) {
        shown.add(particle);
    }

    private final Map<Long, net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> biomes = new HashMap<>();
    private final List<LevelEventCall> levelEvents = new ArrayList<>();

    private static final net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> PLAINS = new net.minecraft.core.Holder.Reference<>(
        net.minecraft.world.level.biome.Biomes.PLAINS,
        new net.minecraft.world.level.biome.Biome(new net.minecraft.world.level.biome.BiomeGenerationSettings(Map.of())));

    /** The biome at a position; biomes are kept by column, plains where none was set. */
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) {
        return biomes.getOrDefault((long) pos.getX() << 32 | pos.getZ() & 0xFFFFFFFFL, PLAINS);
    }

    /** Host side: sets the biome of column x, z. */
    public void setBiome(int x, int z, net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome) {
        biomes.put((long) x << 32 | z & 0xFFFFFFFFL, biome);
    }

    /** A level event (a block effect shown to nearby players). */
    public record LevelEventCall(int type, BlockPos pos, int data) {
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventCall(type, pos.immutable(), data));
    }

    /** Host side: the level events shown so far. */
    public List<LevelEventCall> levelEvents() {
        return levelEvents;
    }

    /** A sound at the middle of a block. */
    public void playSound(Player except, BlockPos pos, net.minecraft.sounds.SoundEvent sound,
                          net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    private final List<BlockPos> blockUpdates = new ArrayList<>();

    /** Tells clients the block at pos changed; the stand-in keeps the position. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(pos.immutable());
    }

    /** Host side: the positions sent to clients by sendBlockUpdated, oldest first. */
    public List<BlockPos> blockUpdates() {
        return blockUpdates;
    }
}
