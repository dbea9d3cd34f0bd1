package com.calnozo.skiresort.utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Graphics the views and sprites draw on: it hands each call on to the canvas's Graphics
 * 
 *
 */
public class GraphicsContainer extends Graphics {
	/**
	 * The wrapped Graphics of the canvas
	 */
	private Graphics g;

	/**
	 * The public constructor
	 * @param g - the Graphics to draw on
	 */
	public GraphicsContainer(Graphics g) {
		this.g = g;
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public int getTranslateX() {
		return g.getTranslateX();
	}

	public int getTranslateY() {
		return g.getTranslateY();
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public Font getFont() {
		return g.getFont();
	}
}
