// Stand-in for JEI's plugin loading: it constructs each @JeiPlugin class of the mod and hands it the extra-ingredient
// registration, the way JEI does, collecting the item stacks added.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

public final class JeiStandIn implements IExtraIngredientRegistration {
    public final List<ItemStack> extraItemStacks = new ArrayList<>();

    /** Loads every plugin of the mod and runs its extra-ingredient registration. */
    public static JeiStandIn load() throws ReflectiveOperationException {
        JeiStandIn jei = new JeiStandIn();
        // A plugin that throws here stops the whole load, where JEI logs a failing plugin's error
        // and goes on with the rest.
        for (Class<?> c : StandInLauncher.annotatedModClasses(JeiPlugin.class)) {
            ((IModPlugin) c.getDeclaredConstructor().newInstance()).registerExtraIngredients(jei);
        }
        return jei;
    }

    @Override
    public void addExtraItemStacks(Collection<ItemStack> stacks) {
        extraItemStacks.addAll(stacks);
    }
}
