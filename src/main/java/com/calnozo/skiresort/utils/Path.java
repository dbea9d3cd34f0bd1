package com.calnozo.skiresort.utils;

import javax.microedition.lcdui.Graphics;

/**
 * A path definition
 * 
 *
 */
public class Path {
	/**
	 * The x coords of all nodes
	 */
	private float[] xpoints;
	/**
	 * the y coords of all the nodes
	 */
	private float[] ypoints;
	/**
	 * True if the node is connected to the previous one, false otherwise
	 */
	private boolean[] connect;
	/**
	 * The index after the last element
	 */
	private int lastindex = 0;

	/**
	 * Creates an empty path with room for 16 nodes
	 */
	public Path() {
		// Capacity is fixed at 16 nodes. A seventeenth lineTo or moveTo throws
		// ArrayIndexOutOfBoundsException.
		xpoints = new float[16];
		ypoints = new float[16];
		connect = new boolean[16];
	}
	
	/**
	 * Adds a new node to the path and connects it to the previous node (if exists)
	 * @param x - node x coord
	 * @param y - node y coord
	 */
	public void lineTo(float x, float y) {
		connect[lastindex] = true;
		xpoints[lastindex] = x;
		ypoints[lastindex] = y;
		lastindex++;
	}
	
	/**
	 * Adds a new node to the path and does not connect it the previous one
	 * @param x - node x coord
	 * @param y - node y coord
	 */
	public void moveTo(float x, float y) {
		connect[lastindex] = false;
		xpoints[lastindex] = x;
		ypoints[lastindex] = y;
		lastindex++;
	}
	
	/**
	 * Removes all nodes from the path
	 */
	public void reset() {
		// Only the count is rewound; old nodes are overwritten by later calls.
		lastindex = 0;
	}
	
	/**
	 * Draws lines connecting all nodes from one to the other (if connect flag is true)
	 * @param c - The graphics object
	 * @param ratioX - The x ratio scaling factor
	 * @param ratioY - the y ratio scaling factor
	 */
	public void render(Graphics c,float ratioX,float ratioY) {
		// A path with fewer than two nodes draws nothing.
		for(int i=0;i<lastindex-1;i++) {
			// The later node's flag decides each segment. The first node's flag is never read, so
			// starting with lineTo draws the same as moveTo.
			if (connect[i+1]) {
				c.drawLine((int)(ratioX*xpoints[i]), (int)(ratioY*ypoints[i]), (int)(ratioX*xpoints[i+1]), (int)(ratioY*ypoints[i+1]));
			}
		}
	}
	
}
