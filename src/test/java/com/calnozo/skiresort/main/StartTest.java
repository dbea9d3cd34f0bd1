package com.calnozo.skiresort.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest extends Player {

	@Test
	public void firstScreenPaintsAndMovesOnByItself() throws Exception {
		assertEquals(MainActivity.State.SPLASH_1, game.getState());
		Image frame = paint();
		int[] pixel = new int[1];
		frame.getRGB(pixel, 0, 1, 120, 160, 1, 1);
		assertNotEquals("the splash image is drawn", 0xffffffff, pixel[0]);
		waitForState(MainActivity.State.SPLASH_2);
		waitForState(MainActivity.State.LANGUAGE);
	}
}
