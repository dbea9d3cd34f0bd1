package com.calnozo.skiresort.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.calnozo.skiresort.animated.AnimatedElement;

/**
 * Starts the real MIDlet in MicroEmulator without a window and drives its canvas as a player
 * does. Each test gets a fresh game with an empty record store.
 */
public abstract class Player {

	protected MainActivity game;

	@Before
	public void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		final Object old = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory",
				"--appclassloader", "system", MainActivity.class.getName()});
		waitFor("the game starts", new Condition() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() != old
						&& MIDletBridge.getCurrentMIDlet() instanceof MainActivity;
			}
		});
		game = (MainActivity) MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Ends the game loop, as hiding the app does. A game that ended itself is waited for until the
	 * emulator has taken it back, so that nothing of it reaches the next game.
	 */
	@After
	public void end() throws Exception {
		if (game.getState() == MainActivity.State.EXITING)
			waitFor("the emulator takes the game back", new Condition() {
				public boolean holds() {
					return MIDletBridge.getCurrentMIDlet() != game;
				}
			});
		else
			onEvents(new Runnable() {
				public void run() {
					game.pauseApp();
				}
			});
	}

	protected interface Condition {
		boolean holds();
	}

	protected void waitFor(String what, Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected void waitForState(final int state) throws InterruptedException {
		waitFor("state " + state, new Condition() {
			public boolean holds() {
				return game.getState() == state;
			}
		});
	}

	/**
	 * Runs on the emulator's event thread, as its paints and input do, and waits for it.
	 */
	protected void onEvents(final Runnable action) throws Exception {
		final Throwable[] failure = new Throwable[1];
		final boolean[] done = new boolean[1];
		Display.getDisplay(game).callSerially(new Runnable() {
			public void run() {
				try {
					action.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 10000;
			while (!done[0] && System.currentTimeMillis() < end)
				done.wait(100);
		}
		assertTrue("the event thread did not run the action", done[0]);
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new RuntimeException(failure[0]);
	}

	/**
	 * Paints one frame on the Graphics of a mutable image and returns the image.
	 */
	protected Image paint() throws Exception {
		final Image frame = Image.createImage(240, 320);
		onEvents(new Runnable() {
			public void run() {
				game.getCanvas().paint(frame.getGraphics());
			}
		});
		return frame;
	}

	protected void key(final int keyCode) throws Exception {
		onEvents(new Runnable() {
			public void run() {
				game.getCanvas().keyPressed(keyCode);
				game.getCanvas().keyReleased(keyCode);
			}
		});
	}

	/**
	 * Presses and releases the key of a game action (Canvas.UP, FIRE, ...).
	 */
	protected void action(int gameAction) throws Exception {
		key(game.getCanvas().getKeyCode(gameAction));
	}

	protected void tap(final int x, final int y) throws Exception {
		onEvents(new Runnable() {
			public void run() {
				game.getCanvas().pointerPressed(x, y);
				game.getCanvas().pointerReleased(x, y);
			}
		});
	}

	protected void tap(AnimatedElement element) throws Exception {
		tap((int) element.getX(Long.MAX_VALUE), (int) element.getY(Long.MAX_VALUE));
	}

	/**
	 * With the pause overlay open, a tap on the pause button resumes. The keypad then finds the
	 * pause button again, not the closed overlay's buttons, and FIRE pauses once more.
	 */
	protected void resumeByTapThenPauseByKeypad() throws Exception {
		tap(226, 14);
		assertFalse("a second press resumes", game.isPaused());
		for (int i = 0; i < 3; i++)
			action(Canvas.UP);
		action(Canvas.FIRE);
		assertTrue("the pause overlay opens again", game.isPaused());
	}

	/**
	 * The colour of a pixel of a painted frame, without alpha.
	 */
	protected int pixel(Image frame, int x, int y) {
		int[] rgb = new int[1];
		frame.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/**
	 * To the town at a stored level, points and money, with every tutorial already seen.
	 */
	protected void toTown(final int level, final int points, final int money) throws Exception {
		toMenu(0, true);
		onEvents(new Runnable() {
			public void run() {
				game.getPrefEditor().putInt("level", level);
				game.getPrefEditor().putInt("points", points);
				game.getPrefEditor().putInt("money", money);
				for (int i = 0; i < 70; i++)
					game.getPrefEditor().putBoolean("msg_" + i, true);
				game.loadAll();
			}
		});
		action(Canvas.FIRE);
		waitForState(MainActivity.State.KITCHEN);
		paint();
	}

	/**
	 * From the first splash to the main menu, by keys: the given language, then sound on or off.
	 */
	protected void toMenu(int language, boolean sound) throws Exception {
		waitForState(MainActivity.State.LANGUAGE);
		for (int i = 0; i < language; i++)
			action(Canvas.DOWN);
		action(Canvas.FIRE);
		waitForState(MainActivity.State.SOUND);
		if (!sound)
			action(Canvas.RIGHT);
		action(Canvas.FIRE);
		waitForState(MainActivity.State.MENU);
	}
}
