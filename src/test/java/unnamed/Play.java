package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import src.main.Midlet;

/**
 * Starts src.main.Midlet in MicroEmulator inside the test JVM and plays it with key codes, the
 * way a player does. Each test class runs in a JVM of its own (see the pom), so the game starts
 * fresh there.
 */
public final class Play {
    /**
     * GAME_A is the code of the character '1', which is 49.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7, BACK = -11, GAME_A = '1';

    private static Midlet midlet;

    public static Midlet start() {
        // Only the first call starts the emulator. Later calls in the same JVM return the running
        // midlet.
        if (midlet == null) {
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "src.main.Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
            until("the game screen", () -> midlet.canvas != null && display().getCurrent() == midlet.canvas
                    && MenuScreen.splashTimer < 55);
        }
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits up to ten seconds for the condition, then fails. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    public static void frames(int n) {
        // Each frame is taken as 40 ms, so the waits assume about 25 frames per second.
        sleep(n * 40L);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void press(int key) {
        display().keyPressed(key);
        // The key is held for three frames so that a game frame sees it pressed.
        frames(3);
        display().keyReleased(key);
        frames(3);
    }

    /** One arrow press: one step, or a turn toward what stops the player. */
    public static void step(int key) {
        display().keyPressed(key);
        // Waits until the game registers the direction before releasing, then allows 12 frames,
        // about 480 ms, for the step.
        until("the held direction", () -> GameData.heldDirection != 0);
        sleep(60);
        display().keyReleased(key);
        frames(12);
    }

    public static void steps(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            step(keys[i]);
        }
    }

    /** Pages through the text box until it closes. */
    public static void dismiss() {
        // At most 30 presses. It stops as soon as the text closes or Turn.busy is set.
        for (int i = 0; i < 30 && GameData.textShown && !Turn.busy; i++) {
            press(FIRE);
        }
    }

    /** Waits for the option list, moves the hand to the action and confirms it. */
    public static void choose(int action) {
        until("the option list", () -> GameData.optionsShown);
        MenuView view = GameView.dialog;
        // Fails once there have been as many presses as options, so a missing action cannot loop
        // forever.
        for (int i = 0; view.options[view.selectedOption] != action; i++) {
            assertTrue("option " + action + " is listed", i < view.options.length);
            press(DOWN);
        }
        press(FIRE);
    }

    /** Fire at what the player faces, close its greeting if it has one, pick the action. */
    public static void use(int action) {
        press(FIRE);
        dismiss();
        choose(action);
    }

    /** Waits until the visit has ended and no text is open. */
    public static void settle() {
        // The first wait also ends on open text or options, which the visit may leave for dismiss
        // to close.
        until("the end of the visit", () -> !GameData.interacting || GameData.textShown || GameData.optionsShown);
        frames(2);
        dismiss();
        until("the end of the visit", () -> !GameData.interacting && !GameData.textShown);
    }

    /** From the splash or any menu: a new game with the default look, welcome text closed. */
    public static void newGame() {
        start();
        if (!MenuScreen.inGame) {
            press(BACK);
            press(RIGHT_SOFT);
        }
        if (MenuScreen.state != -1) {
            if (MenuScreen.state != 0) {
                press(FIRE);
            }
            MenuScreen.cursor = GameData.gameStarted ? 1 : 0;
            press(FIRE);
        }
        for (int i = 0; i < 5; i++) {
            press(FIRE);
        }
        until("the map", () -> !MenuScreen.inGame);
        dismiss();
    }

    /** The travel sign: the home's sign, then the place's entry in its list. */
    public static void travel(int action) {
        use(action);
        until("the new scene", () -> !GameData.interacting);
    }

    public static String text() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < GameView.dialog.items.size(); i++) {
            b.append(GameView.dialog.items.elementAt(i));
        }
        return b.toString();
    }
}
