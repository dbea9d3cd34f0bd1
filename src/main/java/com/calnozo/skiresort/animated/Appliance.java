/*
 * An element with an extra stamp badge for done or warning signals. The appliance is drawn first,
 * then the badge on top of it while a signal is active.
 */
package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Image;

public class Appliance extends AnimatedElement
{
	private AnimatedElement excl;
	private boolean signal_on = false;
	private long signal_time;

	private Image warn, done;
	
	public static final long FLASH_TIME = 500, BLINK_TIME = 1200;

	public Appliance(MainActivity act, String image_name, Image done, Image warn, float x, float y, float parent_width, float parent_height, int animation, long time)
	{
		super(act, image_name, x, y, parent_width, parent_height, animation, time);
		// The badge offset uses bmp, which the super constructor has already loaded. It is placed
		// a third of the image's size right of and above the centre.
		excl = new AnimatedElement(done,
				x + bmp.getWidth()/parent_width/3,
				y - bmp.getHeight()/parent_height/3,
				parent_width, parent_height, AnimatedElement.Animation.STAMP, 0);

		this.warn = warn;
		this.done = done;
	}
	
	public void signalDone(long time)
	{
		// Changing the image and restarting STAMP at the given time replays the badge's pop
		// effect.
		excl.setPNG(done);
		signal_on = true;
		signal_time = time;
		excl.animate(AnimatedElement.Animation.STAMP, time);
	}
	
	public void signalWarn(long time)
	{
		excl.setPNG(warn);
		signal_on = true;
		signal_time = time;
		excl.animate(AnimatedElement.Animation.STAMP, time);
	}
	
	public void clearSignal()
	{
		signal_on = false;
	}
	
	public boolean render(GraphicsContainer g, long time)
	{
		super.render(g, time);
		// While a signal is on, the badge's STAMP progress decides whether the render counts as
		// finished.
		if(signal_on)
			return excl.render(g, time);
		return true;
	}

	public float getY(long time)
	{
		// Long.MAX_VALUE is the value AnimatedPointer.setTarget passes, so the pointer aims 2/7 of
		// the image height below the centre.
		if(time == Long.MAX_VALUE)
			return super.getY(time) + bmp.getHeight()*2/7;
		return super.getY(time);
	}

	protected void drawTime(GraphicsContainer g, long time)
	{
		draw(g);
	}
}
