// Stand-in for Jade's before-render callback: true cancels the tooltip.
package snownee.jade.api.callback;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import snownee.jade.api.Accessor;
import snownee.jade.api.ui.IBoxElement;

public interface JadeBeforeRenderCallback {
    boolean beforeRender(IBoxElement rootElement, Rect2i rect, GuiGraphics guiGraphics, Accessor<?> accessor);
}
