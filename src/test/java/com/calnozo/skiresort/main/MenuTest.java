/*
 * Plays the start-up and the main menu by keys and taps: choosing language and sound, the first
 * menu's buttons flying in, and each menu page with its yes, no, next and back buttons. Focus
 * follows MenuView.step, so DOWN or RIGHT moves to the next button and FIRE chooses the focused
 * one.
 */
package com.calnozo.skiresort.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.calnozo.skiresort.c2m.C2MValues;

public class MenuTest extends Player {

	private static final int BACK = -11, LEFT_SOFT = -6;

	@Test
	public void startToMenuStoresLanguageAndSound() throws Exception {
		waitForState(MainActivity.State.LANGUAGE);
		// the fourth language button, by touch
		tap(120, (int) ((0.25f + 0.13f * 3) * 320));
		waitForState(MainActivity.State.SOUND);
		// The tap at y = (0.25 + 0.13*3)*320 = 204 hit the fourth button's centre row, so the
		// release over the darkened button chose index 3.
		assertEquals(3, game.getSharedPref().getInt("language", 0));
		assertEquals(3, game.getLanguage());
		assertEquals(C2MValues.ITEM_NAMES[3][0][0], MainActivity.cooknames[0][0]);
		// RIGHT steps from the focused first button to the second, the sound-off one.
		action(Canvas.RIGHT);
		action(Canvas.FIRE);
		waitForState(MainActivity.State.MENU);
		assertFalse(game.getSharedPref().getBoolean("sound_on", true));
		assertFalse(game.getSharedPref().getBoolean("music_on", true));
		int button = pixel(Image.createImage("/menu_button.png"), 0, 0);
		// The last button sits at y = (0.4 + 0.12*3)*320 = 243, and its flight starts 300 ms after
		// the menu opens, so the first frame does not show it there yet.
		assertNotEquals("the first menu's last button is still to fly in", button, pixel(paint(), 50, 243));
		Thread.sleep(700);
		assertEquals(button, pixel(paint(), 50, 243));
	}

	@Test
	public void playOpensTheTown() throws Exception {
		toMenu(0, true);
		action(Canvas.FIRE);
		assertEquals(MainActivity.State.KITCHEN, game.getState());
		paint();
	}

	@Test
	public void optionsSoundToggleFlipsTheSetting() throws Exception {
		toMenu(0, true);
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		action(Canvas.FIRE);
		assertFalse(game.getSharedPref().getBoolean("sound_on", true));
		assertFalse(game.getSharedPref().getBoolean("music_on", true));
		action(Canvas.FIRE);
		assertTrue(game.getSharedPref().getBoolean("sound_on", false));
		paint();
	}

	@Test
	public void resetAsksAndOnYesStartsOver() throws Exception {
		toMenu(1, true);
		game.getPrefEditor().putInt("level", 5);
		game.loadAll();
		game.addMoney(120);
		game.addPoints(2);
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		// On the options page DOWN moves from the sound toggle to the reset button.
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		paint();
		// no keeps the progress
		action(Canvas.RIGHT);
		// NO is option 1 on the reset page, which choose hands to onBack, and that returns to the
		// options page.
		action(Canvas.FIRE);
		assertEquals(5, game.getLevel());
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		// YES resets everything and reopens the main page; the stored language is kept.
		action(Canvas.FIRE);
		assertEquals(1, game.getLevel());
		assertEquals(0, game.getMoney());
		assertEquals(0, game.getPoints());
		assertEquals(0, game.getSharedPref().getInt("money", 0));
		assertEquals(1, game.getSharedPref().getInt("language", 0));
		// back on the main page: PLAY is focused
		action(Canvas.FIRE);
		assertEquals(MainActivity.State.KITCHEN, game.getState());
	}

	@Test
	public void helpTurnsPagesAndGoesBack() throws Exception {
		toMenu(0, true);
		action(Canvas.DOWN);
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		Image first = paint();
		action(Canvas.FIRE);
		Image second = paint();
		assertFalse("the next page shows other text", same(first, second));
		// RIGHT reaches the back button; choosing it goes through onBack to the main page, where
		// PLAY has the focus again.
		action(Canvas.RIGHT);
		action(Canvas.FIRE);
		action(Canvas.FIRE);
		assertEquals(MainActivity.State.KITCHEN, game.getState());
	}

	/**
	 * Compares every pixel of two 240 by 320 frames, alpha included.
	 */
	private boolean same(Image a, Image b) {
		int[] pa = new int[240 * 320], pb = new int[240 * 320];
		a.getRGB(pa, 0, 240, 0, 0, 240, 320);
		b.getRGB(pb, 0, 240, 0, 0, 240, 320);
		return java.util.Arrays.equals(pa, pb);
	}

	@Test
	public void exitAsksAndOnYesEndsTheGame() throws Exception {
		toMenu(0, true);
		for (int i = 0; i < 3; i++)
			action(Canvas.DOWN);
		action(Canvas.FIRE);
		paint();
		assertEquals(MainActivity.State.MENU, game.getState());
		action(Canvas.FIRE);
		assertEquals(MainActivity.State.EXITING, game.getState());
	}

	@Test
	public void backAndLeftSoftKeyOnTheMenu() throws Exception {
		toMenu(0, true);
		// the left soft key asks; no returns to the main page
		key(LEFT_SOFT);
		// NO on the exit page falls through to onBack, which opens the main page again.
		action(Canvas.RIGHT);
		action(Canvas.FIRE);
		assertEquals(MainActivity.State.MENU, game.getState());
		// Back on a page returns to the main page, Back there ends the game
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		key(BACK);
		assertEquals(MainActivity.State.MENU, game.getState());
		// On the main page onBack returns false, and the game then ends.
		key(BACK);
		assertEquals(MainActivity.State.EXITING, game.getState());
	}
}
