/*
 * Checks what the settings leave in storage and sound: rewriting a stored value keeps the record
 * count of the "prefs" record store, the music starts when sound is turned on and loads again for
 * the town's track, and only the very first main menu flies in.
 */
package com.calnozo.skiresort.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.calnozo.skiresort.animated.AnimatedElement;

public class SettingsTest extends Player {

	/**
	 * Opens the existing "prefs" store on the event thread and reports its number of records.
	 */
	private int records() throws Exception {
		final int[] count = new int[1];
		onEvents(new Runnable() {
			public void run() {
				try {
					RecordStore store = RecordStore.openRecordStore("prefs", false);
					count[0] = store.getNumRecords();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return count[0];
	}

	@Test
	public void aStoredNameKeepsOneRecord() throws Exception {
		toMenu(0, true);
		game.addMoney(5);
		int records = records();
		game.addMoney(5);
		assertEquals(records, records());
		assertEquals(10, game.getSharedPref().getInt("money", 0));
	}

	private ByteArrayOutputStream errors;
	private PrintStream err;

	/**
	 * Sends System.err into a buffer and keeps the old stream, which musicLoaded puts back.
	 */
	private void watchErrors() {
		err = System.err;
		errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
	}

	/**
	 * The sound files are absent, so the emulator's player prints the failure of each music
	 * player that is created.
	 */
	private boolean musicLoaded() throws Exception {
		// The wait gives the music player time to fail and print before the capture ends.
		Thread.sleep(400);
		System.setErr(err);
		return errors.toString().contains("MenuMusic.startMusic");
	}

	@Test
	public void theMusicFollowsTheSettingAndTheTrack() throws Exception {
		toMenu(0, false);
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		watchErrors();
		action(Canvas.FIRE); // sound on
		assertTrue("the music loads", musicLoaded());
		key(-11);
		watchErrors();
		action(Canvas.FIRE); // play: the town's track
		assertTrue("the new track loads", musicLoaded());
	}

	@Test
	public void onlyTheFirstMenuFliesIn() throws Exception {
		toMenu(0, true);
		assertEquals(AnimatedElement.Animation.FLY_LEFT, game.getCanvas().getFocus().getAnimation());
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		// Back rebuilds the main page after first was cleared, so its buttons no longer fly in.
		key(-11);
		assertEquals(AnimatedElement.Animation.NONE, game.getCanvas().getFocus().getAnimation());
	}
}
