/*
 * Drives the book boost star and the own-book confirm dialog through a booted client with a local
 * player. A click on another author's book spends a boost, and a click on one's own spends a
 * credit after confirmation. Each result is checked on the server's copy after a tick, alongside
 * the dialog's cancel paths and its saved opt-out.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.client.support.BookCredits;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.narrative.BookBoostTag;
import games.brennan.dungeontrain.narrative.BookPriorityTag;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class BookBoostControlTest {

    private final Font font = new Font();
    /**
     * Booted on first use by openBook; each test stops it before it ends.
     */
    private StandInLauncher launcher;

    /** A reader holds a book on the server; the client opens a copy. */
    private ItemStack openBook(int credits, int boosts) {
        if (launcher == null) {
            launcher = StandInLauncher.bootWithLocalPlayer("Reader");
        }
        ItemStack held = new ItemStack(Items.WRITTEN_BOOK);
        // Boosts land on this server-side stack while the client opens a separate one, so a change
        // on held shows the request reached the server.
        launcher.server().getPlayerList().getPlayers().get(0).setItemSlot(EquipmentSlot.MAINHAND, held);
        // Sets the reader's credits and boosts for this book.
        BookCredits.update(credits, boosts);
        BookBoostControl.open(new ItemStack(Items.WRITTEN_BOOK));
        return held;
    }

    private GuiGraphics drawStar(boolean own) {
        GuiGraphics g = new GuiGraphics();
        // Each draw begins a new frame. Clicks at 105, 55 land on the star rendered from 100, 50,
        // while 118, 55 falls off it.
        BookBoostControl.beginFrame();
        BookBoostControl.render(g, font, own, 100, 50, 72, 0, 0);
        return g;
    }

    private static List<String> drawn(GuiGraphics g) {
        return g.drawn().stream().map(GuiGraphics.Drawn::what).toList();
    }

    private static GuiGraphics.Drawn find(GuiGraphics g, String what) {
        return g.drawn().stream().filter(d -> d.what().equals(what)).findFirst().orElseThrow();
    }

    private GuiGraphics askOwn() {
        // Clicking the star of one's own book opens the confirm dialog. It is drawn on a 320 by
        // 240 screen so its buttons can be found by label.
        drawStar(true);
        assertTrue(BookBoostControl.click(105, 55, true, "player", "mine"));
        GuiGraphics g = new GuiGraphics();
        BookBoostConfirm.render(g, font, 320, 240, 0, 0);
        return g;
    }

    @Test
    void boostingAnotherAuthorsBookCountsSendsAndSpendsOne() {
        ItemStack held = openBook(0, 2);
        drawStar(false);
        // With two boosts, one is spent at once on the client: the star fills and shows a count of
        // 1.
        assertTrue(BookBoostControl.click(105, 55, false, "player", "theirs"));
        List<String> after = drawn(drawStar(false));
        assertTrue(after.contains("dungeontrain:widget/star_filled"));
        assertTrue(after.contains("1"));
        assertEquals(1, BookCredits.boostsLeft());
        // The server's copy gains the boost only after a tick.
        launcher.tick(1);
        assertEquals(1, BookBoostTag.count(held));
        launcher.stopServer();
    }

    @Test
    void withoutBoostsTheClickIsEatenAndOffTheStarItFallsThrough() {
        ItemStack held = openBook(5, 0);
        // No frame has drawn the star yet, so this click misses.
        assertFalse(BookBoostControl.click(105, 55, false, "player", "theirs"));
        assertTrue(drawn(drawStar(false)).contains("dungeontrain:widget/star"));
        // Once drawn, a click on the star is taken even with no boosts, yet the book gains
        // nothing.
        assertTrue(BookBoostControl.click(105, 55, false, "player", "theirs"));
        assertFalse(BookBoostControl.click(118, 55, false, "player", "theirs"));
        launcher.tick(1);
        assertEquals(0, BookBoostTag.count(held));
        launcher.stopServer();
    }

    @Test
    void ownBookIsAskedThenMadePriorityOnce() {
        ClientDisplayConfig.setOwnBookBoostConfirmOptedOut(false);
        ItemStack held = openBook(2, 0);
        GuiGraphics.Drawn doIt = find(askOwn(), "Do It");
        assertTrue(BookBoostConfirm.click(font, doIt.x(), doIt.y()));
        // Do It already confirmed and closed the dialog; credits falling from 2 to 1 show this
        // extra Enter spent nothing.
        BookBoostConfirm.key(GLFW.GLFW_KEY_ENTER);
        assertFalse(BookBoostConfirm.isOpen());
        assertEquals(1, BookCredits.current());
        assertTrue(drawn(drawStar(true)).contains("dungeontrain:widget/star_filled"));
        launcher.tick(1);
        assertTrue(BookPriorityTag.isPriority(held));

        ItemStack next = openBook(1, 0);
        askOwn();
        // Enter alone also confirms.
        BookBoostConfirm.key(GLFW.GLFW_KEY_ENTER);
        launcher.tick(1);
        assertTrue(BookPriorityTag.isPriority(next));
        launcher.stopServer();
    }

    @Test
    void closingSendsNothingAndTheOptOutOutlivesARestart() throws Exception {
        ClientDisplayConfig.setOwnBookBoostConfirmOptedOut(false);
        ItemStack held = openBook(3, 0);
        askOwn();
        // Escape, Cancel and a click outside the dialog each close it without sending anything.
        BookBoostConfirm.key(GLFW.GLFW_KEY_ESCAPE);
        GuiGraphics.Drawn cancel = find(askOwn(), "Cancel");
        assertTrue(BookBoostConfirm.click(font, cancel.x(), cancel.y()));
        askOwn();
        assertFalse(BookBoostConfirm.click(font, 0, 0));
        assertFalse(BookBoostConfirm.isOpen());
        launcher.tick(1);
        assertFalse(BookPriorityTag.isPriority(held));

        GuiGraphics.Drawn box = find(askOwn(), "Don't show again");
        // Ticking the box and confirming with keypad Enter still sends the request.
        assertTrue(BookBoostConfirm.click(font, box.x(), box.y()));
        BookBoostConfirm.key(GLFW.GLFW_KEY_KP_ENTER);
        launcher.tick(1);
        assertTrue(BookPriorityTag.isPriority(held));
        // Reloading the config by reflection shows the opt-out was saved, not just held in memory.
        var reload = ClientDisplayConfig.class.getDeclaredMethod("reload");
        reload.setAccessible(true);
        reload.invoke(null);
        assertTrue(ClientDisplayConfig.isOwnBookBoostConfirmOptedOut());

        ItemStack next = openBook(1, 0);
        drawStar(true);
        // With the opt-out saved, clicking one's own star sends at once, with no dialog.
        assertTrue(BookBoostControl.click(105, 55, true, "player", "second"));
        assertFalse(BookBoostConfirm.isOpen());
        launcher.tick(1);
        assertTrue(BookPriorityTag.isPriority(next));
        // Restores the setting so later tests see the dialog again.
        ClientDisplayConfig.setOwnBookBoostConfirmOptedOut(false);
        launcher.stopServer();
    }
}
