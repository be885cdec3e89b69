// Stand-in for JEI's IModPlugin: a plugin's id and the registrations it takes part in.
package mezz.jei.api;

import mezz.jei.api.registration.IExtraIngredientRegistration;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    /**
     * JEI's interface declares many more registration hooks; this stub keeps only the
     * extra-ingredient one.
     */
    default void registerExtraIngredients(IExtraIngredientRegistration registration) {
    }
}
