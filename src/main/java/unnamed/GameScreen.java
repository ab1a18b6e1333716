/*
 * Runs the game loop on its own thread inside a full-screen GameCanvas. Each tick polls keys,
 * paints the GameView into the off-screen graphics, flushes it, and sleeps out the rest of
 * frameDelay. Input passes through shouldFire, which hands a key to the menu, the dialog, the
 * status toggle or the player, in that order of priority. When stopGame clears GameData.running,
 * the loop ends and the midlet is told to exit.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import src.main.Midlet;

public final class GameScreen extends GameCanvas implements Runnable,
		CommandListener {
	public GameView scene;
	private long frameStart = 0L;
	private long frameEnd = 0;
	private long frameTime = 0L;
	private int fpsCount = 0;
	private long fpsWindowStart = 0L;
	public Graphics graphics;
	/**
	 * Target frame time in milliseconds; a frame that took 10 ms is followed by a 25 ms sleep.
	 */
	public int frameDelay = 35;
	public Thread gameThread;
	private int keysDown = 0;
	private int keysCurrent = 0;
	private int keysLatched = 0;
	private int keysInjected = 0;
	public Midlet midlet;
	private void paintScene(Graphics g) {
		scene.paint(g);
	}
	public GameScreen(Midlet midlet) {
		// Passing true suppresses key events for game-action keys, so those keys arrive only
		// through getKeyStates in pollKeys.
		super(true);
		setFullScreenMode(true);
		graphics = getGraphics();
		this.midlet = midlet;
		// The scene must exist before resetThread starts the loop, because the first tick paints
		// it.
		scene = new GameView(this);
		resetThread();
	}
	private void resetThread() {
		gameThread = null;
		startThread();
	}
	public final void run() {
		System.out.println("GameCanvas run start");
		while (GameData.running) {
			frameStart = System.currentTimeMillis();
			pollKeys(); // poll
			paintScene(graphics); // render
			flushGraphics(); // present
			frameEnd = System.currentTimeMillis();
			frameTime = frameEnd - frameStart;
			if (frameTime < frameDelay) {
				try {
					Thread.sleep(frameDelay - frameTime);
				} catch (InterruptedException e) {
				}
			}
			// fpsCount counts frames within the current one-second window and restarts at 0 when a
			// new window begins.
			if (System.currentTimeMillis() - fpsWindowStart > 1000L) {
				fpsWindowStart = System.currentTimeMillis();
				fpsCount = 0;
			} else {
				++fpsCount;
			}
		}
		midlet.exitApp();
	}
	private void startThread() {
		gameThread = new Thread(this);
		gameThread.start();
	}
	public final void hideNotify() {
		if (!MenuScreen.inGame) {
			MenuScreen.state = 8;
			MenuScreen.inGame = true;
		}
	}
	public static void stopGame() {
		if (GameData.running) {
			GameData.running = false;
		}
	}
	public final void commandAction(Command command, Displayable displayable) {
	}
	private void pollKeys() {
		keysCurrent = getKeyStates();
		// A latched key stays latched while it is held and unlatches once released. Example: UP is
		// handled and latched; on the next tick it is still held, so the XOR keeps the latch and
		// keysDown drops the bit. After release both are 0, the latch clears, and the next press
		// fires again. A key whose handler returns false is never released, so it fires every tick
		// while held.
		keysLatched = keysLatched & (keysDown ^ keysCurrent);
		keysDown = keysCurrent & ~keysLatched;
		keysDown = keysDown | keysInjected;
		if ((keysDown & 2) != 0 && shouldFire(keysDown, 2)) {
			releaseKey(2);
		}
		if ((keysDown & 64) != 0 && shouldFire(keysDown, 64)) {
			releaseKey(64);
		}
		if ((keysDown & 4) != 0 && shouldFire(keysDown, 4)) {
			releaseKey(4);
		}
		if ((keysDown & 32) != 0 && shouldFire(keysDown, 32)) {
			releaseKey(32);
		}
		if ((keysDown & 256) != 0 && shouldFire(keysDown, 256)) {
			releaseKey(256);
		}
		if ((keysDown & 512) != 0 && shouldFire(keysDown, 512)) {
			releaseKey(512);
		}
		// With nothing held, handlers still receive a key of 0 on each tick.
		if (keysDown == 0) {
			shouldFire(keysDown, 0);
		}
	}
	public final void keyPressed(int keyCode) {
		// These raw codes map to bits 8192, 16384 and 32768, outside the game-action bits. They go
		// to shouldFire directly with no latching, since keyPressed runs once per press.
		if (keyCode == -6) {
			shouldFire(keysDown, 8192);
		}
		if (keyCode == -7) {
			shouldFire(keysDown, 16384);
		}
		if (keyCode == -11) {
			shouldFire(keysDown, 32768);
		}
	}
	/**
	 * Returns true when the key was consumed, which makes pollKeys latch it.
	 */
	private boolean shouldFire(int bit, int d) {
		if (MenuScreen.inGame) {
			return scene.screenState.handleKey(d);
		}
		if ((GameData.textShown | GameData.optionsShown) && !Turn.busy) {
			return scene.dialog.onKey(d);
		}
		// Bit 512 sets statusShown; when status is already shown, it calls scene.dialog.reset()
		// instead.
		if (d == 512) {
			if (GameData.statusShown) {
				scene.dialog.reset();
				return true;
			}
			GameData.statusShown = true;
			return true;
		}
		return (GameData.statusShown | GameData.interacting)
				? false
				: scene.player.handleKey(d);
	}
	private void releaseKey(int d) {
		// Clears the bit for this tick, latches it until the key is released, and drops any
		// injected copy.
		keysDown &= ~d;
		keysLatched |= d;
		keysInjected &= ~d;
	}
}
