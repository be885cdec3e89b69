// Stand-in for Jade's after-render callback: runs once the tooltip is drawn.
package snownee.jade.api.callback;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import snownee.jade.api.Accessor;
import snownee.jade.api.ui.IBoxElement;

public interface JadeAfterRenderCallback {
    void afterRender(IBoxElement rootElement, Rect2i rect, GuiGraphics guiGraphics, Accessor<?> accessor);
}
