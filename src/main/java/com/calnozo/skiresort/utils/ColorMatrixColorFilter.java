package com.calnozo.skiresort.utils;

import javax.microedition.lcdui.Image;

/**
 * Used in animated elements where certain color filters are needed
 * 
 *
 */
public class ColorMatrixColorFilter {
	/**
	 * The public constructor
	 * @param type - the Type
	 */
	public ColorMatrixColorFilter(int type) {
		this.type = type;
	}
	/**
	 * The type is stored, but applyTo does not read it.
	 */
	private int type;
	
	/**
	 * Applies the transformation to an image; the image is returned unchanged
	 * @param src - the image source
	 * @return the image
	 */
	public Image applyTo(Image src) {
		// Every type returns the same image object it was given.
		return src;
	}

	/**
	 * Paint filter's transformation types
	 */
	public static class Type {
		/**
		 * Values to pass as the constructor's type.
		 */
		public static final int NONE = 0;
		public static final int HALF = 1;
		public static final int QUARTER = 2;
		public static final int BRIGHT = 3;
		public static final int MONOCHROME = 4;
	}
}
