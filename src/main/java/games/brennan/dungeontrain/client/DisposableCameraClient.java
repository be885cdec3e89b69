/*
 * Registers a client item property on the disposable camera so its model can switch while a photo
 * prints. The property reads a boolean from the stack's custom data and maps it to 1 or 0.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.registry.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

/** Client side of the disposable camera: the model property that shows it printing a photo. */
public final class DisposableCameraClient {

    /** The item model property: 1 while the camera prints, else 0. */
    static final ResourceLocation PRINTING = ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "printing");

    /** The camera stack's custom-data flag that is set while a photo prints. */
    static final String PRINTING_TAG = "printing";

    private DisposableCameraClient() {}

    /** Registers the printing property on the disposable camera. */
    public static void registerPrintingPredicate() {
        // DISPOSABLE_CAMERA.get() resolves the registered item, so this must run after item
        // registration. A stack with no custom data reads the empty tag, whose missing flag gives
        // false, so the property is 0.
        ItemProperties.register(ModItems.DISPOSABLE_CAMERA.get(), PRINTING,
            (stack, level, entity, seed) -> stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(PRINTING_TAG) ? 1.0F : 0.0F);
    }
}
