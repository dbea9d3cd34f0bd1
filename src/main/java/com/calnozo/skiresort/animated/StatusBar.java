package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Image;

public class StatusBar extends AnimatedElement
{
	/** Status bar color (teal). */
	public static final int COLOR = 0xFF007788;
	
	/** Status bar secondary color (white). */
	public static final int SCOLOR = 0xFFFFFFFF;
	
	/** Activity reference. */
	private MainActivity activity;
	
	/**
	 * Basic constructor for the status bar.
     * @param activity Reference to the root activity.
     * @param png The image used for this element.
     * @param x X-position of the element.
     * @param y Y-position of the element.
     * @param width Width of the element.
     * @param height Height of the element.
     * @param enters The time at which the animation starts playing.
     * @param exits The time at which the animation ends playing.
	 */
	public StatusBar(MainActivity activity, Image png, float x, float y, float width, float height, int enters, long exits)
	{
		super(png, x, y, width, height, enters, exits);
		this.activity = activity;
	}
	
	/**
	 * Override the draw method to reflect current level, money and points.
	 */
	protected void draw(GraphicsContainer container)
	{
		super.draw(container);
		String level = C2MValues.TEXT_LEVEL[activity.getLanguage()] + " " + activity.getLevel();
		// Money shows at most 9999.
		String money = "$" + Math.min(activity.getMoney(), 9999);
		String points = Integer.toString(activity.getPoints());
		// Commas are inserted every three digits from the right; the money loop stops before the
		// "$", so 1234 becomes "$1,234".
		for(int i = (money.length()-3); i > 1; i-=3)
			money = money.substring(0, i) + ("," + money.substring(i));
		for(int i = (points.length()-3); i > 0; i-=3)
			points = points.substring(0, i) + ("," + points.substring(i));
		// Level text is centred with a small rightward shift; points are left-aligned and money
		// right-aligned to the bar's edges.
		activity.getCartoon().renderString(container, SCOLOR, level, -activity.getCartoon().measure(level)/2 + bmp.getWidth()/50, -bmp.getHeight()*38/100);
		activity.getCartoon().renderString(container, SCOLOR, points, -bmp.getWidth()*46/100, -bmp.getHeight()*38/100);
		activity.getCartoon().renderString(container, SCOLOR, money, bmp.getWidth()*48/100 - activity.getCartoon().measure(money), -bmp.getHeight()*38/100);
	}
}
