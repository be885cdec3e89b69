/*
 * Implements both Jade render callbacks as no-ops on one enum constant. That gives a single
 * instance that can be registered for the before-render and after-render hooks alike.
 */
package games.brennan.dungeontrain.compat.jade;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;

import snownee.jade.api.Accessor;
import snownee.jade.api.callback.JadeAfterRenderCallback;
import snownee.jade.api.callback.JadeBeforeRenderCallback;
import snownee.jade.api.ui.IBoxElement;

/**
 * Client-side Jade render callbacks for the Live Eye; one singleton serves both. The Live Eye
 * leaves Jade's tooltip as it is: nothing is cancelled before it is drawn, nothing added after.
 */
enum LiveEyeJadeClient implements JadeBeforeRenderCallback, JadeAfterRenderCallback {
    INSTANCE;

    /** Lets Jade draw the tooltip. */
    @Override
    public boolean beforeRender(IBoxElement rootElement, Rect2i rect, GuiGraphics guiGraphics, Accessor<?> accessor) {
        return false;
    }

    /** Draws nothing over the finished tooltip. */
    @Override
    public void afterRender(IBoxElement rootElement, Rect2i rect, GuiGraphics guiGraphics, Accessor<?> accessor) {
    }
}
