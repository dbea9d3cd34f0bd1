/*
 * A corner pointer that is drawn with its pixels mirrored so that it always points away from the
 * nearer screen edges. setTarget moves it to another element's final position, and draw flips a
 * per-frame copy of the image and picks the matching anchor.
 */
package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Image;

public class AnimatedPointer extends AnimatedElement
{
	public AnimatedPointer(Image ptr, int width, int height)
	{
		super(ptr, 0.5f, 0.5f, width, height, 0, 0);
	}

	protected void draw(GraphicsContainer g)
	{
		// The pixels are copied into a fresh array on every draw, so bmp itself is never changed.
		int[] colors = new int[bmp.getWidth() * bmp.getHeight()];

		bmp.getRGB(colors, 0, bmp.getWidth(), 0,0, bmp.getWidth(), bmp.getHeight());

		int anchor = 0;
		
		// mirror horizontally when on the right half
		if(x > 0.5) {
			for(int dy = 0; dy < bmp.getHeight(); dy++) {
				for(int dx = 0; dx < bmp.getWidth() / 2; dx++) {
					int temp = colors[dy*bmp.getWidth() + dx];
					colors[dy*bmp.getWidth() + dx] = colors[(dy + 1)*bmp.getWidth() - dx - 1];
					colors[(dy + 1)*bmp.getWidth() - dx - 1] = temp;
				}
			}
			// After the horizontal flip, the image is anchored at its right edge, so it extends
			// left from the point.
			anchor |= GraphicsContainer.RIGHT;
		}
		else anchor |= GraphicsContainer.LEFT;
		// mirror vertically when on the upper half
		if(y < 0.5) {
			for(int dy = 0; dy < bmp.getHeight() / 2; dy++) {
				for(int dx = 0; dx < bmp.getWidth(); dx++) {
					int temp = colors[dy*bmp.getWidth() + dx];
					colors[dy*bmp.getWidth() + dx] = colors[(bmp.getHeight() - dy - 1)*bmp.getWidth() + dx];
					colors[(bmp.getHeight() - dy - 1)*bmp.getWidth() + dx] = temp;
				}
			}
			// After the vertical flip, the image is anchored at its top edge, so it extends down
			// from the point.
			anchor |= GraphicsContainer.TOP;
		}
		else anchor |= GraphicsContainer.BOTTOM;

		Image image = Image.createRGBImage(colors, bmp.getWidth(), bmp.getHeight(), true);
		if(filter != null) g.drawImage(filter.applyTo(image), 0, 0, anchor);
		else g.drawImage(image, 0, 0, anchor);
	}

	public void setTarget(AnimatedElement target)
	{
		// A time of Long.MAX_VALUE places elapsed past any fly-in, which gives the target's
		// resting position. Dividing by this element's parent size converts that position back to
		// a fraction.
		setX(target.getX(Long.MAX_VALUE) / parent_width);
		setY(target.getY(Long.MAX_VALUE) / parent_height);
	}
}
