// Stand-in for a client Screen: a title and nothing drawn; a clicked chat component's slash command goes to the
// server through the client's connection.
package net.minecraft.client.gui.screens;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.fml.loading.StandInMixins;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void onClose() {
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }

    /** Runs a clicked component's command: a slash command is sent to the server, any other is refused. */
    public boolean handleComponentClicked(Style style) {
        // As the woven method would: the mixins' HEAD handlers first, and their value when they cancel.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("handleComponentClicked", true);
        StandInMixins.inject(Screen.class, "handleComponentClicked", "HEAD", this, style, cir);
        if (cir.isCancelled()) {
            return cir.getReturnValue();
        }
        ClickEvent click = style == null ? null : style.getClickEvent();
        if (click == null || click.getAction() != ClickEvent.Action.RUN_COMMAND) {
            return false;
        }
        if (!click.getValue().startsWith("/")) {
            LogUtils.getLogger().error("Refused the click command {}", click.getValue());
            return false;
        }
        Minecraft.getInstance().getConnection().sendCommand(click.getValue().substring(1));
        return true;
    }
}
