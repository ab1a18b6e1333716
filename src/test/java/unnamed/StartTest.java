/*
 * Runs in name order on one MIDlet, each test starting where the one before it stopped. The first
 * test leaves the splash, the next two go through the main menu, the score table and the about and
 * help pages, and the last one exits the game.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1, 2, 15 and 16 of shared/jobs.md, in this order, from the MIDlet's first start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Test
    public void job01Start() {
        start();
        assertEquals(-2, MenuScreen.state);
        // After the splash timer reaches 0, FIRE opens the main menu, state 0.
        until("the open image", () -> MenuScreen.splashTimer == 0);
        press(FIRE);
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void job02MainMenu() {
        assertEquals(0, MenuScreen.cursor);
        press(UP);
        // The main menu has six entries, so UP from 0 wraps to 5.
        assertEquals("wraps to the last entry", 5, MenuScreen.cursor);
        press(DOWN);
        press(DOWN);
        assertEquals(1, MenuScreen.cursor);
        press(FIRE);
        assertEquals("the score table", 2, MenuScreen.state);
        press(FIRE);
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void job15AboutAndHelp() {
        MenuScreen.cursor = 3;
        press(FIRE);
        assertEquals(5, MenuScreen.state);
        MenuView view = GameView.dialog;
        assertEquals(8, view.items.size());
        press(BACK);
        assertEquals(0, MenuScreen.state);
        assertEquals(0, view.items.size());
        MenuScreen.cursor = 4;
        press(FIRE);
        assertEquals(6, MenuScreen.state);
        // Help is longer than one page: DOWN moves pageOffset to 8 and UP back to 0.
        assertTrue(view.items.size() > view.pageSize);
        press(DOWN);
        assertEquals("next page", 8, view.pageOffset);
        press(UP);
        assertEquals(0, view.pageOffset);
        press(BACK);
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void job16Exit() {
        MenuScreen.cursor = 5;
        // Only the press is sent. Entry 5 stops the game thread, clears running and leads to the
        // MIDlet being destroyed.
        display().keyPressed(FIRE);
        until("the end of the game loop", () -> !start().canvas.gameThread.isAlive());
        assertFalse(GameData.running);
        until("the MIDlet destroyed", () -> MIDletBridge.getMIDletContext(start()) == null);
    }
}
