/*
 * Holds one static confirmation dialog for spending a book boost. ask() either runs the spend at
 * once for an opted-out player or stores it as the pending continuation. render() rebuilds the
 * panel layout every frame and caches it in static fields, which click() and the hit tests then
 * read. confirm() clears the state before running the spend, so a spend runs at most once per
 * request. Because the state is shared and static, only one request can be pending, and a later
 * ask replaces an earlier unconfirmed spend without running it.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.narrative.PriorityBookMessage;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * A confirmation shown before a book-offer boost is spent, unless the player
 * has opted out.
 *
 * <h3>Exactly one Do It per request</h3>
 *
 * <b>The dialog queues the spend; it does not run it at the click.</b> The
 * queued continuation runs once, on Do It or Enter, and is dropped on close.
 */
final class BookBoostConfirm {

    // ── palette + layout ──────────────────────────────────────────────────
    private static final int FRAME_BG = 0xF0100010;
    /**
     * The top and bottom border colours also serve as the two ends of the side-border gradients in
     * drawFrame.
     */
    private static final int FRAME_BORDER_TOP = 0x505000FF;
    private static final int FRAME_BORDER_BOTTOM = 0x5028007F;
    private static final int COLOR_BODY = 0xFFE0E0E0;
    private static final int COLOR_BUTTON_TEXT = 0xFFFFFFFF;
    private static final int COLOR_BUTTON_TEXT_HOVER = 0xFFFFFFA0;

    private static final int MAX_PANEL_W = 200;
    private static final int SCREEN_MARGIN = 10;
    private static final int PADDING = 10;
    private static final int LINE_GAP = 1;
    private static final int SECTION_GAP = 8;
    private static final int CHECKBOX_SIZE = 17;
    private static final int CHECKBOX_LABEL_GAP = 4;
    private static final int BUTTON_H = 20;
    private static final int BUTTON_GAP = 4;

    /** An overlay, not a document: draw on top of the open book. */
    private static final float Z = 400.0F;

    private static final ResourceLocation BUTTON =
        ResourceLocation.withDefaultNamespace("widget/button");
    private static final ResourceLocation BUTTON_HIGHLIGHTED =
        ResourceLocation.withDefaultNamespace("widget/button_highlighted");
    private static final ResourceLocation CHECKBOX =
        ResourceLocation.withDefaultNamespace("widget/checkbox");
    private static final ResourceLocation CHECKBOX_HIGHLIGHTED =
        ResourceLocation.withDefaultNamespace("widget/checkbox_highlighted");
    private static final ResourceLocation CHECKBOX_SELECTED =
        ResourceLocation.withDefaultNamespace("widget/checkbox_selected");
    private static final ResourceLocation CHECKBOX_SELECTED_HIGHLIGHTED =
        ResourceLocation.withDefaultNamespace("widget/checkbox_selected_highlighted");

    // ── state ─────────────────────────────────────────────────────────────
    private static Runnable onConfirm = null;
    /**
     * Reset by both ask and close, so the checkbox never carries over from an earlier dialog.
     */
    private static boolean dontShow = false;

    // Layout from the last render, reused by click()
    private static int panelX, panelY, panelW, panelH;
    /**
     * Written only by render; until the first render after ask these are stale, which is why
     * panelW doubles as a "laid out" flag.
     */
    private static int checkY, buttonsY, buttonW;

    private BookBoostConfirm() {}

    /**
     * Shows the dialog, queueing {@code spend} behind the single Do It. An
     * opted-out player spends inline and never sees a dialog.
     */
    static void ask(Runnable spend) {
        // An opted-out player never gets pending state, so isOpen stays false and render draws
        // nothing.
        if (ClientDisplayConfig.isOwnBookBoostConfirmOptedOut()) {
            spend.run();
            return;
        }
        onConfirm = spend;
        dontShow = false;
        // Zeroing panelW makes click, inButton and inCheckbox ignore presses until render has
        // recomputed the layout for this request.
        panelW = 0;
    }

    static boolean isOpen() {
        return onConfirm != null;
    }

    static void close() {
        onConfirm = null;
        dontShow = false;
        panelW = 0;
    }

    // ── rendering ──────────────────────────────────────────────────────────

    /** Draws over the open book at {@code Z}. */
    static void render(GuiGraphics gfx, Font font, int screenW, int screenH, int mouseX, int mouseY) {
        if (!isOpen()) {
            return;
        }

        // For example, a 180-wide screen gives min(200, 160) = 160, so innerW is 140.
        int w = Math.min(MAX_PANEL_W, screenW - SCREEN_MARGIN * 2);
        int innerW = w - PADDING * 2;
        List<FormattedCharSequence> body =
            font.split(PriorityBookMessage.ownConfirmBody(), innerW);
        int lh = font.lineHeight;
        // There is no gap after the last line: with 3 lines and lineHeight 9 this is 3 * 10 - 1 =
        // 29, so h = 10 + 29 + 8 + 17 + 8 + 20 + 10 = 102.
        int bodyH = body.size() * (lh + LINE_GAP) - LINE_GAP;
        int h = PADDING + bodyH + SECTION_GAP + CHECKBOX_SIZE + SECTION_GAP + BUTTON_H + PADDING;

        panelW = w;
        panelH = h;
        panelX = (screenW - w) / 2;
        // Clamped so a tall panel on a short screen starts at the margin instead of above the top
        // edge.
        panelY = Math.max(SCREEN_MARGIN, (screenH - h) / 2);
        checkY = panelY + PADDING + bodyH + SECTION_GAP;
        buttonsY = checkY + CHECKBOX_SIZE + SECTION_GAP;
        // Two buttons per row, with a gap between.
        buttonW = (innerW - BUTTON_GAP) / 2;

        // Pushed and popped around the drawing so the Z translation does not leak into later
        // rendering.
        gfx.pose().pushPose();
        gfx.pose().translate(0, 0, Z);

        drawFrame(gfx, panelX, panelY, panelX + w, panelY + h);

        int cx = panelX + w / 2;
        int y = panelY + PADDING;
        for (FormattedCharSequence line : body) {
            gfx.drawString(font, line, cx - font.width(line) / 2, y, COLOR_BODY, true);
            y += lh + LINE_GAP;
        }

        int boxX = panelX + PADDING;
        boolean boxHover = inCheckbox(font, mouseX, mouseY);
        gfx.blitSprite(dontShow
                ? (boxHover ? CHECKBOX_SELECTED_HIGHLIGHTED : CHECKBOX_SELECTED)
                : (boxHover ? CHECKBOX_HIGHLIGHTED : CHECKBOX),
            boxX, checkY, CHECKBOX_SIZE, CHECKBOX_SIZE);
        gfx.drawString(font, PriorityBookMessage.ownConfirmDontShow(),
            boxX + CHECKBOX_SIZE + CHECKBOX_LABEL_GAP, checkY + 4, COLOR_BODY, true);

        drawButton(gfx, font, PriorityBookMessage.ownConfirmDoIt(), doItX(), mouseX, mouseY);
        drawButton(gfx, font, PriorityBookMessage.ownConfirmCancel(), cancelX(), mouseX, mouseY);

        gfx.pose().popPose();
    }

    /** Handles a press; anything but the checkbox or Do It closes the dialog. */
    static boolean click(Font font, int mx, int my) {
        // A press before the first render after ask is not handled, because the cached layout
        // still belongs to nothing.
        if (!isOpen() || panelW == 0) {
            return false;
        }
        if (inCheckbox(font, mx, my)) {
            dontShow = !dontShow;
            return true;
        }
        if (inButton(doItX(), mx, my)) {
            confirm();
            return true;
        }
        // Any other press closes the dialog, but only a press on Cancel is reported as consumed; a
        // press elsewhere still reaches the book.
        boolean cancel = inButton(cancelX(), mx, my);
        close();
        return cancel; // true ate the press
    }

    /** Esc cancels, Enter confirms. */
    static void key(int keyCode) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            close();
        } else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            confirm();
        }
    }

    private static void confirm() {
        // Copied first because close() nulls onConfirm.
        Runnable spend = onConfirm;
        if (spend == null) {
            return;
        }
        // The opt-out is saved only on confirm, so ticking the box and then cancelling changes
        // nothing.
        if (dontShow) {
            ClientDisplayConfig.setOwnBookBoostConfirmOptedOut(true);
        }
        // Closing before running lets a spend that calls ask again open a fresh dialog instead of
        // having it wiped, and makes a repeated confirm find nothing to run.
        close();
        spend.run();
    }

    private static int doItX() {
        return panelX + PADDING;
    }

    private static int cancelX() {
        return panelX + PADDING + buttonW + BUTTON_GAP;
    }

    private static void drawButton(GuiGraphics gfx, Font font, Component label, int x, int mouseX, int mouseY) {
        boolean hover = inButton(x, mouseX, mouseY);
        gfx.blitSprite(hover ? BUTTON_HIGHLIGHTED : BUTTON, x, buttonsY, buttonW, BUTTON_H);
        // (20 - 8) / 2 = 6 centres the 8-pixel text height vertically within the button.
        gfx.drawCenteredString(font, label, x + buttonW / 2, buttonsY + (BUTTON_H - 8) / 2,
            hover ? COLOR_BUTTON_TEXT_HOVER : COLOR_BUTTON_TEXT);
    }

    private static boolean inButton(int x, int mx, int my) {
        return panelW > 0 && mx >= x && mx < x + buttonW && my >= buttonsY && my < buttonsY + BUTTON_H;
    }

    private static boolean inCheckbox(Font font, int mx, int my) {
        int x = panelX + PADDING;
        // The hit area spans the label as well as the box, so clicking the text also toggles.
        int w = CHECKBOX_SIZE + CHECKBOX_LABEL_GAP + font.width(PriorityBookMessage.ownConfirmDontShow());
        return panelW > 0 && mx >= x && mx < x + w && my >= checkY && my < checkY + CHECKBOX_SIZE;
    }

    private static void drawFrame(GuiGraphics g, int x0, int y0, int x1, int y1) {
        g.fill(x0, y0, x1, y1, FRAME_BG);
        // One-pixel lines across the top and bottom, and the two fillGradient calls run the sides
        // between them from y0 + 1 to y1 - 1.
        g.fill(x0, y0, x1, y0 + 1, FRAME_BORDER_TOP);
        g.fill(x0, y1 - 1, x1, y1, FRAME_BORDER_BOTTOM);
        g.fillGradient(x0, y0 + 1, x0 + 1, y1 - 1, FRAME_BORDER_TOP, FRAME_BORDER_BOTTOM);
        g.fillGradient(x1 - 1, y0 + 1, x1, y1 - 1, FRAME_BORDER_TOP, FRAME_BORDER_BOTTOM);
    }
}
