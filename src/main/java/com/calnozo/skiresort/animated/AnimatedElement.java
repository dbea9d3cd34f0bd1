package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.ColorMatrixColorFilter;
import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Image;

/**
 * Sprite positioned by fractions of its parent: x and y are the center as a fraction (0..1) of
 * parent_width/parent_height, converted to pixels when drawn.
 */
public class AnimatedElement
{
	private boolean fly_out = false;

	public static class Animation
	{
		public static final int NONE = 0;
		public static final int STAMP = 1;
		public static final int FLY_LEFT = 3;
		public static final int FLY_RIGHT = 4;
		public static final int FLY_TOP = 5;
		public static final int FLY_BOTTOM = 6;
		public static final int BOUNCE = 7;
		public static final int FADE = 8;
		public static final int TOP_SLOW = 9;
	}
	
	protected float parent_width;
	protected float parent_height;
	protected float x, y;

	private long animate_time;
	private int animation;

	protected Image bmp;
	
	/**
	 * Times are in the same units as the time arguments passed to render; with millisecond clocks
	 * a fly-in takes 200.
	 */
	public static final long FLY_TIME = 200;
	public static final int WIGGLE_DEGREE = 30;
	public static final long WIGGLE_TIME = 600;
	public static final float STAMP_SMALL = 0.5f;
	public static final float STAMP_LARGE = 2;
	public static final long STAMP_SMALL_TIME = 150;
	public static final long STAMP_LARGE_TIME = 300;
	public static final long STAMP_BACK_TIME = 150;
	public static final long FADE_TIME = 200;
	public static final long BOUNCE_TIME = 700;
	public static final float BOUNCE_DIST = 0.03f;
	/**
	 * Chosen so the bounce returns to rest at the cycle edges: c peaks at 350, and 350*350*GRAVITY
	 * is about 0.03, cancelling BOUNCE_DIST.
	 */
	public static final float GRAVITY = 0.00000024489796f;
	/**
	 * TOP_SLOW runs this many times as long as the other fly animations.
	 */
	public static final int SLOW_FLY_FACTOR = 32;
	
	protected ColorMatrixColorFilter filter;

	/**
	 * Constructs an AnimatedElement
	 * 
	 * @param image_name Name of the image resource, without the ".png" extension
	 * @param x Center of the element from the left of the parent
	 * @param y Center of the element from top of parent
	 * @param parent_width Width of the bitmap that the element is on. On top of this bitmap, the element will be drawn
	 * @param parent_height Height of the bitmap that the element is on.
	 * @param animation Animation that the element will display on draw. One of Animation fields
	 * @param time Time that animation was started, set to 0 f animation is none
	 */
	public AnimatedElement(MainActivity act, String image_name, float x, float y, float parent_width, float parent_height, int animation, long time)
	{
		this.x = x;
		this.y = y;
		this.parent_width = parent_width;
		this.parent_height = parent_height;
		this.animation = animation;
		this.animate_time = time;
		
		// A missing or unreadable resource is swallowed and leaves bmp null, so later getWidth or
		// draw calls will throw.
		try {
			bmp = Image.createImage("/" + image_name + ".png");
		} catch (Exception ex) {	}
	}
	
	/**
	 * Constructs an AnimatedElement, without animation
	 * 
	 * @param image_name Name of the image resource, without the ".png" extension
	 * @param x Center of the element from the left of the parent
	 * @param y Center of the element from top of parent
	 * @param parent_width Width of the bitmap that the element is on. On top of this bitmap, the element will be drawn
	 * @param parent_height Height of the bitmap that the element is on.
	 */
	public AnimatedElement(MainActivity act, String image_name, float x, float y, float parent_width, float parent_height)
	{
		this.x = x;
		this.y = y;
		this.parent_width = parent_width;
		this.parent_height = parent_height;
		
		animation = Animation.NONE;
		animate_time = 0;
		
		try {
			bmp = Image.createImage("/" + image_name + ".png");
		} catch (Exception ex) {	}
	}

	public AnimatedElement(float x, float y, float parent_width, float parent_height, int animation, long time)
	{
		this.x = x;
		this.y = y;
		this.parent_width = parent_width;
		this.parent_height = parent_height;
		this.animation = animation;
		this.animate_time = time;
	}

	public AnimatedElement(Image bitmap, float x, float y, float parent_width, float parent_height, int animation, long time)
	{
		this.x = x;
		this.y = y;
		this.parent_width = parent_width;
		this.parent_height = parent_height;
		this.animation = animation;
		this.animate_time = time;
		bmp = bitmap;
	}
	
	/**
	 * Shares the same Image and keeps the animation start time; fly_out and filter are not carried
	 * over.
	 */
	public AnimatedElement copy()
	{
		return new AnimatedElement(bmp, x, y, parent_width, parent_height, animation, animate_time);
	}

	public long getElapsed(long cur_time) {
		return cur_time - animate_time;
	}
	
	public int getAnimation()
	{
		return animation;
	}

	/**
	 * After this, bmp is null and any sizing or drawing call on the element throws.
	 */
	public void recycle()
	{
		if(bmp != null) {
			bmp = null;
			System.gc();
		}
	}
	
	/**
	 * x and y are fractions of the parent. The distance is truncated to three decimals before
	 * comparing with half the sprite size, also as a fraction. An element flying out never counts
	 * as hit.
	 */
	public boolean inRange(float x, float y)
	{
		if(fly_out)
			return false;
		
		return Math.abs((int)(1000*((this.x - x)))) / 1000f < (bmp.getWidth() / parent_width / 2) && Math.abs((int)(1000*((this.y - y)))) / 1000f < (bmp.getHeight() / parent_height / 2);
	}
	
	public int getWidth()
	{
		return bmp.getWidth();
	}

	public int getHeight()
	{
		return bmp.getHeight();
	}
	
	public void setX(float x)
	{
		this.x = x;
	}

	public void setY(float y)
	{
		this.y = y;
	}
	
	/**
	 * Returns pixels, not fractions. While flying out, elapsed counts down from FLY_TIME, so the
	 * same formula plays the fly-in backwards. Passing Long.MAX_VALUE gives the resting position.
	 */
	public float getX(long time)
	{
		long elapsed;
		if(fly_out)
			elapsed = animate_time + FLY_TIME - time;
		else elapsed = time - animate_time;
		if(elapsed < FLY_TIME) {
			if(animation == Animation.FLY_LEFT)
			{
				// At elapsed 0 this is -getWidth()/2, just off the left edge; at FLY_TIME it is
				// the resting x.
				return (x * parent_width) - (x * parent_width + getWidth() / 2)*(FLY_TIME - elapsed) / FLY_TIME;
			}
			else if(animation == Animation.FLY_RIGHT)
			{
				return (x * parent_width) + ((1 - x) * parent_width + getWidth() / 2)*(FLY_TIME - elapsed) / FLY_TIME;
			}
		}
		return x * parent_width;
	}
		
	public float getY(long time)
	{
		long elapsed;
		if(fly_out) {
			if(animation != Animation.TOP_SLOW)
				elapsed = animate_time + FLY_TIME - time;
			else elapsed = animate_time + SLOW_FLY_FACTOR*FLY_TIME - time;
		}
		else elapsed = time - animate_time;
		if(elapsed < FLY_TIME || (animation == Animation.TOP_SLOW && elapsed < SLOW_FLY_FACTOR*FLY_TIME)) {
			if(animation == Animation.FLY_TOP)
			{
				return (y * parent_height) - (y * parent_height + getHeight()/2)*(FLY_TIME - elapsed) / FLY_TIME;
			}

			else if(animation == Animation.FLY_BOTTOM)
			{
				return (y * parent_height) + ((1 - y) * parent_height + getHeight() / 2)*(FLY_TIME - elapsed) / FLY_TIME;
			}

			else if(animation == Animation.TOP_SLOW)
			{
				return (y * parent_height) - (y * parent_height + getHeight() / 2)*(SLOW_FLY_FACTOR*FLY_TIME - elapsed) / (SLOW_FLY_FACTOR*FLY_TIME);
			}
		}
		return y * parent_height;
	}
	
	public boolean isAnimatingOut()
	{
		return fly_out; 
	}
	
	public void animateOut(long time)
	{
		this.animate_time = time;
		fly_out = true;
	}
		
	public void animate(int animation, long time)
	{
		fly_out = false;
		this.animation = animation;
		animate_time = time;
	}
	
	public void setPNG(String image_name)
	{
		try {
			bmp = Image.createImage("/" + image_name + ".png");
		} catch (Exception ex) {	}
	}
	
	public void setPNG(Image bmp)
	{
		this.bmp = bmp;
	}
	
	public void setFilter(ColorMatrixColorFilter filter)
	{
		this.filter = filter;
	}
	
	public ColorMatrixColorFilter getFilter()
	{
		return filter;
	}

	/**
	 * Every branch resets the translation to the origin before returning, so callers can rely on
	 * an untranslated context afterwards.
	 */
	public boolean render(GraphicsContainer g, long time) // returns false if the animation has not started yet, true once it has finished
	{		
		long elapsed;
		if(fly_out) {
			if(animation == Animation.TOP_SLOW)
				elapsed = animate_time + SLOW_FLY_FACTOR*FLY_TIME - time;
			else elapsed = animate_time + FLY_TIME - time;
		}
		else elapsed = time - animate_time;

		boolean finished = false;

		// This translation is absolute. Each animation case adds its offset on top, and draw()
		// centres the image at the resulting origin.
		g.translate((int)(x * parent_width), (int)(y * parent_height));

		switch(this.animation)
		{
			case Animation.NONE:
				if(elapsed < 0)
				{
					// An animation scheduled in the future draws nothing yet.
					g.translate(-g.getTranslateX(), -g.getTranslateY());
					return false;
				}
				finished = true;
				break;

			case Animation.STAMP:

				if(elapsed < 0)
				{
					g.translate(-g.getTranslateX(), -g.getTranslateY());
					return false;
				}

				// The scale is calculated but not applied to the drawing.
				float scale;
				// Three phases: shrink to 0.5 over 150, grow to 2 over 300, then settle to 1 over
				// 150; finished after 600.
				if(elapsed < STAMP_SMALL_TIME)
					scale = 1 - (1 - STAMP_SMALL) * (elapsed) / STAMP_SMALL_TIME;
				else if(elapsed < STAMP_SMALL_TIME + STAMP_LARGE_TIME)
					scale = STAMP_SMALL + (STAMP_LARGE - STAMP_SMALL) * (elapsed - STAMP_SMALL_TIME) / STAMP_LARGE_TIME;
				else if(elapsed < STAMP_SMALL_TIME + STAMP_LARGE_TIME + STAMP_BACK_TIME)
					scale = STAMP_LARGE - (STAMP_LARGE - 1) * (elapsed - STAMP_LARGE_TIME - STAMP_SMALL_TIME) / STAMP_BACK_TIME;
				else {
					scale = 1;
					finished = true;
				}

				break;

			case Animation.FADE:

				if(elapsed < 0)
				{
					g.translate(-g.getTranslateX(), -g.getTranslateY());
					return false;
				}
				finished = true;
				
			break;

			case Animation.FLY_LEFT:

				// Negative elapsed (not started) also takes this branch. The offset then exceeds
				// the off-screen distance, so the sprite stays hidden rather than returning false.
				if(elapsed < FLY_TIME)
				{
					g.translate((int)(-(x * parent_width + getWidth()/2)*(FLY_TIME - elapsed) / FLY_TIME), 0);
				}
				else if(elapsed >= 0)
					finished = true;

				break;

			case Animation.FLY_RIGHT:

				if(elapsed < FLY_TIME)
				{
					g.translate((int)(((1 - x) * parent_width + getWidth()/2)*(FLY_TIME - elapsed) / FLY_TIME), 0);
				}
				else if(elapsed >= 0)
					finished = true;
				break;

			case Animation.FLY_TOP:

				if(elapsed < FLY_TIME)
				{
					g.translate(0, (int)(-(y * parent_height + getHeight()/2)*(FLY_TIME- elapsed) / FLY_TIME));
				}
				else if(elapsed >= 0)
					finished = true;
				break;

			case Animation.FLY_BOTTOM:

				if(elapsed < FLY_TIME)
				{
					g.translate(0, (int)(((1 - y) * parent_height + getHeight()/2)*(FLY_TIME - elapsed) / FLY_TIME));
				}
				
				else if(elapsed >= 0)
					finished = true;
				break;

			case Animation.BOUNCE:

				if(elapsed < 0)
				{
					g.translate(-g.getTranslateX(), -g.getTranslateY());
					return false;
				}
				
				// c runs 350→0→350 each 700 cycle, so the vertical offset is a parabola lifting
				// the sprite by up to BOUNCE_DIST of the parent width at mid-cycle. It never
				// reports finished.
				long b = BOUNCE_TIME / 2,
					c = Math.abs((elapsed % BOUNCE_TIME) - b);

				g.translate(0, (int)((-BOUNCE_DIST + c*c*GRAVITY)*parent_width));


				break;

			case Animation.TOP_SLOW:

				if(elapsed < SLOW_FLY_FACTOR*FLY_TIME)
				{
					g.translate(0, (int)(-(y * parent_height + getHeight()/2)*(SLOW_FLY_FACTOR*FLY_TIME - elapsed) / (SLOW_FLY_FACTOR*FLY_TIME)));
				}

				else if(elapsed >= 0)
				{
					finished = true;
				}
				break;

			default:
		}


		drawTime(g, time);

		g.translate(-g.getTranslateX(), -g.getTranslateY());

		return finished;
	}
	
	/**
	 * Hook for subclasses that need the current time while drawing; called with the animation
	 * translation already applied.
	 */
	protected void drawTime(GraphicsContainer g, long time)
	{
		draw(g);
	}
	
	protected void draw(GraphicsContainer g)
	{
		if(filter != null) g.drawImage(filter.applyTo(bmp), 0, 0, GraphicsContainer.VCENTER | GraphicsContainer.HCENTER);
		else g.drawImage(bmp, 0, 0, GraphicsContainer.VCENTER | GraphicsContainer.HCENTER);
	}
}
