/*
 * Tests for the town screen that play the game through the inherited helpers. Each test first
 * calls toTown, changes the game inside onEvents, sends input with tap, key or action, and calls
 * paint before reading pixels. It then checks the order of the visitors in the square, the pause
 * state, the colour of the card, the points and the building upgrades.
 */
package com.calnozo.skiresort.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.animated.Patient;
import com.calnozo.skiresort.c2m.C2MValues;

public class TownTest extends Player {

	/**
	 * BACK is the key code sent for Back, and CARD is the colour at (30, 95) that shows the
	 * visitor card is open.
	 */
	private static final int BACK = -11, CARD = 0xf5f5dc;

	/**
	 * The square is patient list 5, read by slot, so slot 0 is the front.
	 */
	private Patient[] square() {
		return game.getPatients(5);
	}

	/**
	 * Visitors are added through onEvents, like every other change to the game here, and painted
	 * before any tap can find them.
	 */
	private void addVisitors(final int count) throws Exception {
		onEvents(new Runnable() {
			public void run() {
				for (int i = 0; i < count; i++)
					game.addPatient(false);
			}
		});
		paint();
	}

	@Test
	public void backOnTheCardLetsTheVisitorBeTappedAgain() throws Exception {
		toTown(2, 15, 0);
		addVisitors(1);
		Patient visitor = square()[0];
		tap(visitor);
		assertEquals("the card opens", CARD, pixel(paint(), 30, 95));
		key(BACK);
		assertNotEquals("Back closes the card", CARD, pixel(paint(), 30, 95));
		tap(visitor);
		assertEquals("the card opens again", CARD, pixel(paint(), 30, 95));
		key(BACK);
		// Tapping a building after Back checks that the earlier taps left no selection that would
		// send the visitor there.
		tap(game.getKitchen().getAppliance(0));
		assertSame("the visitor stays in the square", visitor, square()[0]);
	}

	@Test
	public void dragInsideTheTargetSlotMovesTheVisitor() throws Exception {
		toTown(2, 15, 0);
		addVisitors(2);
		final Patient first = square()[0], second = square()[1];
		tap(first);
		// Positions are read at the largest time value, so the second visitor's movement counts as
		// finished.
		final int x = (int) second.getX(Long.MAX_VALUE), y = (int) second.getY(Long.MAX_VALUE);
		onEvents(new Runnable() {
			public void run() {
				game.getCanvas().pointerPressed(x, y);
				// A 2-pixel drag keeps the release inside the second visitor's slot, so it still
				// counts as a drop there and the two visitors swap.
				game.getCanvas().pointerDragged(x + 2, y);
				game.getCanvas().pointerReleased(x + 2, y);
			}
		});
		assertSame(second, square()[0]);
		assertSame(first, square()[1]);
	}

	@Test
	public void keypadUpFromHurryUpWithoutCalmDownKeepsAFocus() throws Exception {
		toTown(4, 80, 0);
		// hurry up is ready, its last use 140 s back; calm down is not
		onEvents(new Runnable() {
			public void run() {
				game.speedUp(game.getTime() - 140000);
			}
		});
		paint();
		action(Canvas.LEFT); // hurry up
		action(Canvas.UP);
		// UP from hurry up, with calm down not ready, must move focus to the first building rather
		// than lose it.
		assertSame(game.getKitchen().getAppliance(0), game.getCanvas().getFocus());
		paint();
	}

	@Test
	public void keypadFireOnThePauseButtonPausesTheGameAndATapResumesIt() throws Exception {
		toTown(1, 0, 0);
		action(Canvas.UP);
		action(Canvas.FIRE);
		assertTrue("the pause overlay opens", game.isPaused());
		resumeByTapThenPauseByKeypad();
	}

	/**
	 * Back in the town with the first building full, which leaves it no upgrade marker.
	 */
	@Test
	public void theTipOnUpgradeMarkersShowsWithoutAMarkerOnTheFirstBuilding() throws Exception {
		toTown(2, 15, 80);
		onEvents(new Runnable() {
			public void run() {
				game.openMainMenu();
				game.getPrefEditor().putInt("cap0", 3);
				game.getPrefEditor().putInt("cap1", 1);
				game.getPrefEditor().putBoolean("msg_30", false);
				game.loadAll();
			}
		});
		action(Canvas.FIRE);
		waitForState(MainActivity.State.KITCHEN);
		// Waits 1.5 s after the kitchen state so the tip has time to open before the check.
		Thread.sleep(1500);
		paint();
		assertTrue("the tip opens", game.isPaused());
		action(Canvas.FIRE); // its second page points at the markers
		paint();
	}

	@Test
	public void backOnTheUpgradeMenuResumesTheGame() throws Exception {
		toTown(4, 80, 100);
		AnimatedElement building = game.getKitchen().getAppliance(0);
		// its upgrade marker
		tap((int) building.getX(Long.MAX_VALUE) + building.getWidth() / 4,
				(int) building.getY(Long.MAX_VALUE) - building.getHeight() / 4 + 10);
		paint();
		assertTrue("the upgrade menu opens", game.isPaused());
		key(BACK);
		paint();
		assertFalse(game.isPaused());
	}

	@Test
	public void aFailedVisitorLeavesTheOthersInOrder() throws Exception {
		toTown(4, 80, 0);
		final Patient[] visitors = new Patient[3];
		onEvents(new Runnable() {
			public void run() {
				// The limits for level 4 are static arrays, so they are saved and restored right
				// after the first visitor is added. Only that visitor is impatient, and later
				// tests still see the normal values.
				int base = C2MValues.BASE_TTL[4], per = C2MValues.PER_PROCEDURE_TTL[4];
				// the first visitor runs out of patience within seconds
				C2MValues.BASE_TTL[4] = C2MValues.PER_PROCEDURE_TTL[4] = 1;
				game.addPatient(false);
				C2MValues.BASE_TTL[4] = base;
				C2MValues.PER_PROCEDURE_TTL[4] = per;
				game.addPatient(false);
				game.addPatient(false);
				for (int i = 0; i < 3; i++)
					visitors[i] = square()[i];
				game.movePatient(5, 2, 5, 0);
			}
		});
		int points = game.getPoints();
		waitFor("the impatient visitor leaves", new Condition() {
			public boolean holds() {
				return square()[2].isEmpty();
			}
		});
		// Once the failed visitor's slot empties, the other two are expected to have moved forward
		// into slots 0 and 1 in their old order.
		assertSame(visitors[1], square()[0]);
		assertSame(visitors[2], square()[1]);
		// A failed visitor costs 20 points, but the total never drops below the level 4 threshold.
		// For example, 90 points with a threshold of 80 gives 80.
		assertEquals(Math.max(points - 20, C2MValues.REPUTATION_TO_REACH_LEVEL[4]), game.getPoints());
	}

	/**
	 * The test resources give the clinic's icons colours of their own.
	 */
	@Test
	public void aClinicVisitorShowsTheIconOfItsService() throws Exception {
		toTown(4, 80, 0);
		onEvents(new Runnable() {
			public void run() {
				game.addPatient(true);
				game.movePatient(2, -1, 5, 0);
			}
		});
		tap(game.getKitchen().getAppliance(2));
		paint();
		Patient visitor = game.getPatients(2)[0];
		// Finds the ailment the visitor is served for in room 2 by indexing its ailments with
		// getAilmentForRoom(2).
		int ailment = visitor.getAilments()[visitor.getAilmentForRoom(2)];
		int[] colours = {0xff0000, 0x00ff00, 0x0000ff};
		// The icon field is private, so it is read through reflection to sample its top-left
		// pixel.
		java.lang.reflect.Field icon = Patient.class.getDeclaredField("picon");
		icon.setAccessible(true);
		assertEquals(colours[ailment % 5], pixel((Image) icon.get(visitor), 0, 0));
	}

	@Test
	public void aSpeedUpgradeRaisesTheBuildingLevel() throws Exception {
		toTown(4, 80, 100);
		onEvents(new Runnable() {
			public void run() {
				game.upgradeAppliance(0, 1);
			}
		});
		// Checking the money confirms that the price was taken along with the level change.
		assertEquals(1, game.getAppUpgrade(0));
		assertEquals(60, game.getMoney());
		onEvents(new Runnable() {
			public void run() {
				// Reloading and checking again shows the upgrade level was saved, not only held in
				// memory.
				game.loadAll();
			}
		});
		assertEquals(1, game.getAppUpgrade(0));
	}
}
