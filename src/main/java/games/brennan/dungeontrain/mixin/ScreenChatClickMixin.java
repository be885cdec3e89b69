/*
 * Injects at the start of Screen.handleComponentClicked. When ChatClickActions.handle returns
 * true, the method returns true and the game's own handling is skipped; otherwise the game handles
 * the click as usual.
 */
package games.brennan.dungeontrain.mixin;

import games.brennan.dungeontrain.client.ChatClickActions;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Style;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands clicked chat components to {@link ChatClickActions}. The game runs a RUN_COMMAND value
 * only as a slash command, so the mod's own values are taken at HEAD, before it refuses them.
 */
@Mixin(Screen.class)
public abstract class ScreenChatClickMixin {

    @Inject(method = "handleComponentClicked", at = @At("HEAD"), cancellable = true)
    private void dungeontrain$chatClick(@Nullable Style style, CallbackInfoReturnable<Boolean> cir) {
        // A null style passes a null click event, so handle receives null when no style was
        // clicked.
        if (ChatClickActions.handle(style == null ? null : style.getClickEvent())) {
            // Setting a return value on this cancellable callback ends the method at once with
            // true.
            cir.setReturnValue(true);
        }
    }
}
