package games.brennan.dungeontrain.difficulty;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Per-mob baseline offset added when computing a spawned mob's effect amplifier.
 * Mobs not in the table get 0; babies get {@link #BABY_OFFSET} on top.
 */
public final class MobEffectOffsets {

    private MobEffectOffsets() {}

    /** Extra offset added for baby mobs. */
    public static final int BABY_OFFSET = 5;

    /** Map from entity-type registry id to baseline offset (pre-baby). */
    private static final Map<String, Integer> OFFSETS = Map.ofEntries(
        // ---- Vanilla: low offsets ----
        Map.entry("minecraft:bogged", 2),
        Map.entry("minecraft:cave_spider", 2),
        Map.entry("minecraft:pillager", 2),

        // ---- Vanilla: overworld hostiles ----
        Map.entry("minecraft:creeper", 5),
        Map.entry("minecraft:breeze", 4),
        Map.entry("minecraft:evoker", 20),
        Map.entry("minecraft:guardian", 11),
        Map.entry("minecraft:elder_guardian", 30),
        Map.entry("minecraft:ravager", 40),
        Map.entry("minecraft:shulker", 20),
        Map.entry("minecraft:stray", 7),
        Map.entry("minecraft:vindicator", 3),
        Map.entry("minecraft:warden", 60),
        Map.entry("minecraft:witch", 3),

        // ---- Vanilla: nether ----
        Map.entry("minecraft:hoglin", 4),
        Map.entry("minecraft:magma_cube", 6),
        Map.entry("minecraft:piglin_brute", 6),

        // ---- Deeper & Darker ----
        Map.entry("deeperdarker:anger_pot", 5),
        Map.entry("deeperdarker:fear_pot", 5),
        Map.entry("deeperdarker:shattered", 4),
        Map.entry("deeperdarker:sculk_centipede", 4),
        Map.entry("deeperdarker:sculk_leech", 5),
        Map.entry("deeperdarker:shriek_worm", 21),
        Map.entry("deeperdarker:sludge", 5),
        Map.entry("deeperdarker:sorrow_pot", 5),
        Map.entry("deeperdarker:stalker", 6),

        // ---- Better Nether ----
        Map.entry("betternether:naga", 5),
        Map.entry("betternether:skull", 3),
        Map.entry("betternether:jungle_skeleton", 4),

        // ---- Better End ----
        Map.entry("betterend:shadow_walker", 7)
    );

    /**
     * The entity type's registry key, written as "namespace:path", must match the table's id
     * strings exactly.
     */
    public static int offsetFor(Mob mob) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        return offsetFor(id.toString(), mob.isBaby());
    }

    /** Looks up the offset by entity-type registry id. */
    static int offsetFor(String entityId, boolean baby) {
        // Ids missing from the table, including modded mobs that aren't listed, start at 0. For
        // example, a baby hoglin gets 4 + 5 = 9, an adult warden 60, and an unlisted baby 5.
        int base = OFFSETS.getOrDefault(entityId, 0);
        return base + (baby ? BABY_OFFSET : 0);
    }

    /** Read-only view of the explicit offset table. */
    static Map<String, Integer> table() {
        // The map from Map.ofEntries can't be modified. It also throws when the class loads if an
        // id appears twice.
        return OFFSETS;
    }
}
