// Stand-in for the pigmanvillagers mod's API: its pigman entity type, and whether an entity is one.
package games.brennan.pigmanvillagers.api;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class PigmanVillagersApi {
    /** Host side: the pigman's type. */
    public static final EntityType<Mob> PIGMAN = Registry.register(BuiltInRegistries.ENTITY_TYPE,
        ResourceLocation.fromNamespaceAndPath("pigmanvillagers", "pigman"), new EntityType<>(Mob::new, 0.6f, 1.95f));

    private PigmanVillagersApi() {
    }

    public static boolean isPigman(LivingEntity entity) {
        return entity.getType() == PIGMAN;
    }
}
