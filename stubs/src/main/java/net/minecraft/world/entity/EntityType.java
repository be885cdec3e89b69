// Stand-in for Minecraft's EntityType: a registered kind of entity with a factory.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Mob> WARDEN = register("warden", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<Mob> HOGLIN = register("hoglin", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<Mob> ZOMBIE = register("zombie", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<Mob> CHICKEN = register("chicken", Mob::new);
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player", null);
    public static final EntityType<net.minecraft.world.entity.boss.wither.WitherBoss> WITHER = register("wither", net.minecraft.world.entity.boss.wither.WitherBoss::new);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new);
    public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> FALLING_BLOCK = register("falling_block", net.minecraft.world.entity.item.FallingBlockEntity::new);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** Registers a vanilla-style type under the minecraft namespace. */
    public static <T extends Entity> EntityType<T> register(String path, BiFunction<EntityType<T>, Level, T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(path),
            new EntityType<>(factory, 0.6f, 1.8f));
    }

    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public String toShortString() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this).getPath();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    /**
     * These have no factory, so create gives null here, while Minecraft's types for items, TNT and
     * TNT minecarts build the entity.
     */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item", null);
    public static final EntityType<net.minecraft.world.entity.item.PrimedTnt> TNT = register("tnt", null);
    public static final EntityType<net.minecraft.world.entity.vehicle.MinecartTNT> TNT_MINECART = register("tnt_minecart", null);
    public static final EntityType<net.minecraft.world.entity.monster.Creeper> CREEPER =
        register("creeper", net.minecraft.world.entity.monster.Creeper::new);
    public static final EntityType<net.minecraft.world.entity.monster.EnderMan> ENDERMAN = register("enderman", net.minecraft.world.entity.monster.EnderMan::new);

    /** Host side: the Deeper and Darker pot mobs, registered as if that mod were loaded. */
    public static final java.util.List<EntityType<Mob>> DEEPER_DARKER_POTS = java.util.stream.Stream.of("anger_pot", "fear_pot", "sorrow_pot")
        .map(p -> Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("deeperdarker", p),
            new EntityType<Mob>(Mob::new, 0.6f, 0.8f)))
        .toList();
}
