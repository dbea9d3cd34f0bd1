/*
 * Drives the game from the main menu to the map and checks the helicopter delivery there: drawing
 * its route, buying its upgrade, and pausing and resuming with the pause button or Back. Each test
 * reaches the map through toMap, which goes through the town and the right soft key.
 */
package com.calnozo.skiresort.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MapTest extends Player {

	private static final int RIGHT_SOFT = -7, BACK = -11, ROUTE = 0x0066cc;

	private void toMap(int level, int points, int money) throws Exception {
		toTown(level, points, money);
		key(RIGHT_SOFT);
		assertEquals(MainActivity.State.MAP, game.getState());
		paint();
	}

	/**
	 * Counts the pixels of the 240 by 320 frame that have exactly the route colour, with alpha
	 * already removed by pixel.
	 */
	private int routePixels(Image frame) {
		int count = 0;
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 320; y++)
				if (pixel(frame, x, y) == ROUTE)
					count++;
		return count;
	}

	@Test
	public void theHelicopterFliesItsDrawnRoute() throws Exception {
		toMap(4, 80, 0);
		onEvents(new Runnable() {
			public void run() {
				game.addOrder(game.getTime());
			}
		});
		paint();
		action(Canvas.UP); // the helicopter
		action(Canvas.FIRE);
		action(Canvas.UP); // the lit house
		action(Canvas.FIRE);
		assertEquals(3, game.getDeliveryState(0));
		assertTrue("the route is drawn", routePixels(paint()) > 20);
	}

	@Test
	public void theHelicopterUpgradeIsBoughtWithExactlyItsCost() throws Exception {
		// the upgrade offer opens by itself on the first visit
		toMap(6, 150, 20);
		action(Canvas.FIRE);
		assertEquals(1, game.getDeliveryUpgrade());
		// Money starts at 20 and ends at 0, so the upgrade takes exactly the 20 held.
		assertEquals(0, game.getMoney());
	}

	@Test
	public void thePauseButtonPausesAndResumesTheMap() throws Exception {
		toMap(4, 80, 0);
		tap(226, 14); // the pause button
		assertTrue("the pause overlay opens", game.isPaused());
		resumeByTapThenPauseByKeypad();
	}

	@Test
	public void backOnTheUpgradeOfferResumesTheGame() throws Exception {
		toMap(6, 150, 20);
		key(BACK);
		paint();
		assertFalse(game.isPaused());
	}
}
