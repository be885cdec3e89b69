package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.client.support.BookCredits;
import games.brennan.dungeontrain.narrative.BookBoostTag;
import games.brennan.dungeontrain.narrative.BookPriorityTag;
import games.brennan.dungeontrain.narrative.PriorityBookMessage;
import games.brennan.dungeontrain.net.BookBoostPacket;
import games.brennan.dungeontrain.net.BookPriorityPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * The book boost star control. It shows how many boosts the open book already carries and the
 * boosts the reader has left; clicking spends one to boost another author's book, or (after a
 * confirmation) makes your own book a priority book.
 *
 * <p>Eligibility checks go through {@link BookCredits}; spending is sent to the server with
 * {@link BookBoostPacket} or {@link BookPriorityPacket}.</p>
 */
final class BookBoostControl {

    /**
     * The star is square: this is its drawn width and height, and the height of both hit areas.
     */
    private static final int BUTTON_SIZE = 18;

    /** Word-wrap width for the star's tooltip. */
    private static final int TOOLTIP_WIDTH = 200;

    /** The caption drawn under the star. */
    private static final int COLOR_LABEL = 0x0C0602;
    /** The count drawn in the wallet and over the star — white. */
    private static final int COLOR_COUNT = 0xFFFFFF;

    /** The "-N" cost drawn next to the wallet total. */
    private static final int COLOR_COST = 0xFF6B5A;
    /** The "-N" cost drawn at 3/4 size next to the wallet, so it reads smaller than the total. */
    private static final float COST_SCALE = 0.75F;
    /** What making your own book a priority book costs. */
    private static final int OWN_BOOK_COST = 10;

    /** The star's textures: plain and filled, each with a highlighted variant. */
    private static final ResourceLocation STAR =
        ResourceLocation.fromNamespaceAndPath("dungeontrain", "widget/star");
    private static final ResourceLocation STAR_HIGHLIGHTED =
        ResourceLocation.fromNamespaceAndPath("dungeontrain", "widget/star_highlighted");
    private static final ResourceLocation STAR_FILLED =
        ResourceLocation.fromNamespaceAndPath("dungeontrain", "widget/star_filled");
    private static final ResourceLocation STAR_FILLED_HIGHLIGHTED =
        ResourceLocation.fromNamespaceAndPath("dungeontrain", "widget/star_filled_highlighted");

    /** The open book's boost count, and whether your own book is already a priority book. */
    private static int given = 0;
    /**
     * Only read when the open book is your own. For another author's book the count in given is
     * used instead.
     */
    private static boolean priority = false;

    /**
     * Hit area recorded by render. A starW of 0 means no star was drawn this frame, so inStar
     * rejects every point.
     */
    private static int starX;
    private static int starY;
    private static int starW;

    private BookBoostControl() {
    }

    /** Re-seeds from the handed item at the start of a screen's session. */
    static void open(ItemStack stack) {
        BookBoostConfirm.close();
        given = BookBoostTag.count(stack);
        priority = BookPriorityTag.isPriority(stack);
        // Zeroed so a click before this session's first render cannot land on where the previous
        // book drew its star.
        starW = 0;
    }

    /** Drops the session. */
    static void reset() {
        BookBoostConfirm.close();
        given = 0;
        priority = false;
        starW = 0;
    }

    /** Clears the hit area; call once at the top of every frame's render/click pass. */
    static void beginFrame() {
        starW = 0;
    }

    /** Whether the control has anything to show for the open book ({@code own} when it is yours). */
    static boolean shown(boolean own, boolean ownReleased) {
        if (own) {
            // Your own book shows the control only once it is released, and only if it is already
            // priority or credits remain to make it so.
            return ownReleased && (priority || BookCredits.current() > 0);
        }
        return BookCredits.boostsLeft() > 0 || given > 0;
    }

    /**
     * Draws the boost star at ({@code x, y}), its count over the bottom-right, and the caption
     * at {@code labelY}, then a tooltip while hovered.
     */
    static void render(GuiGraphics gfx, Font font, boolean own,
                       int x, int y, int labelY, int mouseX, int mouseY) {
        starX = x;
        starY = y;
        // Arms the hit test before hover is checked, so hover is tested against this frame's
        // position.
        starW = BUTTON_SIZE;
        boolean hover = inStar(mouseX, mouseY);
        // Your own book needs credits and must not already be priority; any other book costs one boost.
        boolean clickable = own ? !priority && BookCredits.current() > 0 : BookCredits.boostsLeft() > 0;
        boolean lit = clickable && hover;
        boolean filled = own ? priority : given > 0;
        ResourceLocation sprite = filled
            ? (lit ? STAR_FILLED_HIGHLIGHTED : STAR_FILLED)
            : (lit ? STAR_HIGHLIGHTED : STAR);
        gfx.blitSprite(sprite, x, y, BUTTON_SIZE, BUTTON_SIZE);
        if (!own && given > 0) {
            drawCount(gfx, font, given);
        }

        Component label = PriorityBookMessage.boostLabel();
        // Centers the caption under the star. For example, a 30-pixel label at x draws at x + 9 -
        // 15 = x - 6.
        gfx.drawString(font, label, x + BUTTON_SIZE / 2 - font.width(label) / 2, labelY, COLOR_LABEL, false);

        if (hover) {
            Component line = own && priority
                ? PriorityBookMessage.isPriority()
                : PriorityBookMessage.signToggle(locale(), BookCredits.boostsLeftOrEstimate());
            tooltip(gfx, font, List.of(line), mouseX, mouseY);
        }
    }

    /**
     * Draws the wallet: a filled star, the boosts left beside it, and the "-N" this book uses
     * when it uses any, with a tooltip while hovered.
     */
    static void renderWallet(GuiGraphics gfx, Font font, boolean own, int x, int y, int mouseX, int mouseY) {
        int left = BookCredits.boostsLeft();
        gfx.blitSprite(STAR_FILLED, x, y, BUTTON_SIZE, BUTTON_SIZE);
        String count = Integer.toString(left);
        int countX = x + BUTTON_SIZE + 2;
        gfx.drawString(font, count, countX, y + 5, COLOR_COUNT, true);
        int w = BUTTON_SIZE + 2 + font.width(count);
        // Your own book counts OWN_BOOK_COST once it is priority and nothing before that. Another
        // book counts the boosts it carries.
        int used = own ? (priority ? OWN_BOOK_COST : 0) : given;
        if (used > 0) {
            drawCost(gfx, font, used, countX + font.width(count) + 2, y);
        }
        boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + BUTTON_SIZE;
        if (hover) {
            tooltip(gfx, font, List.of(PriorityBookMessage.boostTooltip()), mouseX, mouseY);
        }
    }

    private static void drawCost(GuiGraphics gfx, Font font, int used, int x, int y) {
        gfx.pose().pushPose();
        // Starts one pixel above the count's offset of 5. The translate runs before the scale, so
        // this offset is not shrunk.
        gfx.pose().translate(x, y + 5.0F - 1.0F, 0.0F);
        gfx.pose().scale(COST_SCALE, COST_SCALE, 1.0F);
        gfx.drawString(font, "-" + used, 0, 0, COLOR_COST, true);
        gfx.pose().popPose();
    }

    /** Draws {@code n} over the star's bottom-right corner, lifted above the star sprite. */
    private static void drawCount(GuiGraphics gfx, Font font, int n) {
        String text = Integer.toString(n);
        gfx.pose().pushPose();
        // Raised in z so the number draws in front of the star sprite.
        gfx.pose().translate(0.0F, 0.0F, 200.0F);
        // Right-aligned to one pixel past the star. For example, a 6-pixel "3" starts at starX +
        // 18 + 1 - 6 = starX + 13.
        gfx.drawString(font, text, starX + BUTTON_SIZE + 1 - font.width(text), starY + BUTTON_SIZE - 7,
            COLOR_COUNT, true);
        gfx.pose().popPose();
    }

    /** For your own book: asks for confirmation before spending, when it can still be made priority. */
    private static boolean clickOwn(String bookType, String bookId) {
        // Both branches return true: an own-book click over the star is consumed even when it can
        // do nothing.
        if (!priority && BookCredits.current() > 0) {
            BookBoostConfirm.ask(() -> upgradeBook(bookType, bookId));
            return true;
        }
        return true;
    }

    private static void upgradeBook(String bookType, String bookId) {
        // Checked again because state can change between asking and confirming. A second confirm
        // after priority is set spends nothing.
        if (!priority && BookCredits.current() > 0) {
            // Set locally before the packet goes out, so the star fills and further clicks go
            // inert at once.
            priority = true;
            DungeonTrainNet.sendToServer(new BookPriorityPacket(bookType, bookId));
            BookCredits.spentOne();
        }
    }

    /**
     * Handles a click on the star for the open book ({@code own} when it is yours). Returns true
     * when it consumed the click — always over the star, so the click never falls through to the page.
     */
    static boolean click(int mx, int my, boolean own, String bookType, String bookId) {
        if (!inStar(mx, my)) {
            return false;
        }
        if (own) {
            return clickOwn(bookType, bookId);
        }
        if (BookCredits.boostsLeft() <= 0) {
            return true; // inert without boosts left
        }
        // Counted locally ahead of the server, so the filled star and its number update on this
        // click.
        given++;
        DungeonTrainNet.sendToServer(new BookBoostPacket(bookType, bookId));
        BookCredits.boostedOne();
        return true;
    }

    /** Renders {@code parts} as one tooltip, wrapped at {@link #TOOLTIP_WIDTH}. */
    private static void tooltip(GuiGraphics gfx, Font font,
                                List<Component> parts, int mouseX, int mouseY) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (Component part : parts) {
            lines.addAll(font.split(part, TOOLTIP_WIDTH));
        }
        gfx.renderTooltip(font, lines, mouseX, mouseY);
    }

    private static boolean inStar(int x, int y) {
        // Fails for every point until render has set starW in this frame.
        return starW > 0
            && x >= starX && x < starX + starW
            && y >= starY && y < starY + BUTTON_SIZE;
    }

    private static String locale() {
        try {
            return Minecraft.getInstance().getLanguageManager().getSelected();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
