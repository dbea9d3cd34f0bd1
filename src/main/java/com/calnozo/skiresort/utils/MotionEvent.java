package com.calnozo.skiresort.utils;

/**
 * A touch event as the canvas hands it to the views
 * 
 *
 */
public class MotionEvent {
	/**
	 * The action: 2 press, 3 drag, 1 release
	 */
	private int action;
	/**
	 * The x coordinate on the canvas, in pixels
	 */
	private int x;
	/**
	 * The y coordinate on the canvas, in pixels
	 */
	private int y;

	/**
	 * The public constructor
	 * @param action - the action: 2 press, 3 drag, 1 release
	 * @param x - the x coordinate on the canvas
	 * @param y - the y coordinate on the canvas
	 */
	public MotionEvent(int action, int x, int y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
