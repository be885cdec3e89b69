// Stand-in for a client Screen: a title, widgets drawn through the recording GuiGraphics and taking clicks; a
// clicked chat component's slash command goes to the server through the client's connection.
package net.minecraft.client.gui.screens;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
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

    // The widgets and drawing the options browser uses; the client calls init(...) on setScreen, as the game does.
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        widgets.clear();
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Draws the widgets in the order added. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (var widget : widgets) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** The first widget that takes the click has it (a copy, since a press may rebuild the widgets). */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (var widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public Component getTitle() {
        return title;
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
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
        // Only RUN_COMMAND is acted on; Minecraft's screen also opens links, suggests and copies
        // text.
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
