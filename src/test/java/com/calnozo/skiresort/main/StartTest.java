/*
 * Checks that the game opens on the first splash screen with its image drawn, then moves through
 * the second splash to language choice with no input.
 */
package com.calnozo.skiresort.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StartTest extends Player {

	@Test
	public void firstScreenPaintsAndMovesOnByItself() throws Exception {
		assertEquals(MainActivity.State.SPLASH_1, game.getState());
		assertNotEquals("the splash image is drawn", 0xffffff, pixel(paint(), 120, 160));
		waitForState(MainActivity.State.SPLASH_2);
		waitForState(MainActivity.State.LANGUAGE);
	}
}
