package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Image;

public class OrderItem extends AnimatedElement
{
	/** Text scaling factor. */
	public static final float TEXT_SCALE = 0.25f;

	/** Activity reference. */
	private MainActivity activity;

	/** Name of the order item. */
	private String name;

	/** Whether the order item has been finished. */
	private boolean done = false;

	/** Size reduction flag. */
	private boolean reduced = false;

	/**
	 * Basic constructor for an order item.
	 * 
	 * @param activity
	 *            The root activity.
	 * @param png
	 *            Name of the image element for the order item.
	 * @param x
	 *            Horizontal position of the order item.
	 * @param y
	 *            Vertical position of the order item.
	 * @param width
	 *            Width of the order item image.
	 * @param height
	 *            Height of the order item image.
	 * @param enters
	 *            Time when the order item should appear on screen.
	 * @param exits
	 *            Time when the order item should exit the screen.
	 * @param text
	 *            Text of the order item, rendered in upper case.
	 * @param done
	 *            Whether this order item is already completed.
	 */
	public OrderItem(MainActivity activity, String png, float x, float y,
			float width, float height, int enters, long exits, String text,
			boolean done)
	{
		super(activity, png, x, y, width, height, enters, exits);
		this.activity = activity;
		this.name = text.toUpperCase();
		this.done = done;
	}

	/**
	 * Confirms this order item as completed.
	 */
	public void addOne()
	{
		done = true;
	}

	/**
	 * Gets this order item's completion status.
	 * 
	 * @return Completion status of this order item.
	 */
	public boolean isDone()
	{
		return done;
	}

	/**
	 * Overrides the draw() method of AnimatedElement to provide for name
	 * rendering and completion strike-outs.
	 */
	protected void draw(GraphicsContainer container)
	{
		// Halve the size of the image once.
		if (!reduced)
		{
			// Build a half-size copy by keeping every second pixel of every second row; for a
			// 100x60 image the copy is 50x30. Odd widths or heights drop the last column or row.
			int[] argb = new int[bmp.getWidth() * bmp.getHeight()];
			bmp.getRGB(argb, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp
					.getHeight());
			int[] half_argb = new int[(bmp.getWidth() / 2)
					* (bmp.getHeight() / 2)];
			for (int y = 0; y < bmp.getHeight() / 2; y++)
			{
				for (int x = 0; x < bmp.getWidth() / 2; x++)
				{
					half_argb[y * (bmp.getWidth() / 2) + x] = argb[(y * 2)
							* (bmp.getWidth()) + (x * 2)];
				}
			}
			bmp = Image.createRGBImage(half_argb, bmp.getWidth() / 2, bmp
					.getHeight() / 2, true);
			// Set once the image is replaced, so later frames never shrink it again.
			reduced = true;
		}

		super.draw(container);
		container.setColor(0);

		// Text offsets scale with the parent size against a 1536-unit reference width; at 768 wide
		// the shift is 31 pixels right. The same amounts are undone right after so the strike line
		// and later drawing use the untranslated origin.
		container.translate((int) (63.0f * parent_width / 1536.0f),
				-(int) (0.01f * parent_height));
		activity.getBrady().renderString(container, 0xFF000000, name);
		container.translate(-(int) (63.0f * parent_width / 1536.0f),
				(int) (0.01f * parent_height));

		if (isDone())
		{
			// The strike-out spans from -73 to 560 reference units, so it covers the text drawn
			// further right.
			container.drawLine((int) (-73.0f * parent_width / 1536.0f),
					0, (int) (560.0f * parent_width / 1536.0f), 0);
		}
	}
}
