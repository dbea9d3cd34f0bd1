/*
 * An order note that slides in from the right, counts down toward a deadline and tracks which
 * appliance items it still needs. Each row of items holds an appliance code, an item index, a
 * required count and an added count; addItem and needsItem read and update those counts, and
 * addItem moves the state to READY once every count is met. checkFailed sets FAILED once the
 * deadline passes. drawTime calls checkFailed on every frame, picks images from bmps by state and
 * elapsed time, and sends a failed note flying out one second after its deadline.
 */
package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Image;

public class AnimatedOrder extends AnimatedElement
{
	public static final float SPEED = 0.002f;
	
	public static class State {
		public static final int NEW = 1;
		public static final int OPEN = 2;
		public static final int READY = 3;
		public static final int FAILED = 4;
		public static final int DELIVERED = 5;
	}
	
	private int[][] items;
	private long start_time, finish_time;
	private long fail_time;
	private Image[] bmps;
	private MainActivity activity;
	private long dest_time;
	private int state;
	
	private int destx, desty;
	private boolean taken = false;
	
	private static int last_house = 0;
	private static int[] last_item = new int[] {0, 0, 0, 0};

	/**
	 * bmps must hold at least eight images: indices 0 to 3 are state badges, 4 to 6 are progress
	 * stages and 7 is the bottom strip.
	 */
	public AnimatedOrder(MainActivity act, Image note, Image[] bmps, float x, float y, float parent_width, float parent_height, long time, long finish_time, int kitchen)
	{
		super(note, x, y, parent_width, parent_height, AnimatedElement.Animation.FLY_RIGHT, time);
		this.activity = act;
		dest_time = time;
		start_time = time;
		this.finish_time = finish_time;
		this.bmps = bmps;
		
		state = State.NEW;
		
		items = new int[][] { {1, 0, 0, 0}, {2, 0, 0, 0}, {3, 0, 0, 0}, {4, 0, 0, 0} };

		// The column comes from the clock modulo 5 and the row from the clock modulo 2. For
		// example, a clock ending in 11 gives column 1 and row 1. The row becomes 2 below, and
		// that cell is then moved to column 4.
		destx = (int) (System.currentTimeMillis() % 5);
		desty = (int) (System.currentTimeMillis() % 2);

		if(destx < 2){
			desty += 1;
			if(destx == 1 && desty == 2) destx = 4;
		}

		// drop the entries whose required count is zero
		for(int i = 0; i < items.length; i++) {
			if(items[i][2] == 0) {
				int[][] new_items = new int[items.length - 1][];
				for(int j = 0; j < i; j++)
					new_items[j] = items[j];
				for(int j = i; j < items.length - 1; j++)
					new_items[j] = items[j + 1];
				items = new_items;
				i--;
			}
		}
	}
	
	public boolean isTaken()
	{
		return taken;
	}

	public void take()
	{
		taken = true;
	}

	public void deliver()
	{
		state = State.DELIVERED;

		activity.addMoney(0);
		activity.addPoints(C2MValues.EMERGENCY_ANSWERED_POINT_BONUS);
	}
	
	public int getColumn()
	{
		return destx;
	}
	
	public int getRow()
	{
		return desty;
	}
	
	public boolean isNew()
	{
		return state == State.NEW;
	}

	public void addItem(int app, int item)
	{
		if(!needsItem(app, item))
			return;

		// App code 0 is counted as 1, the same mapping that needsItem uses, so both methods look
		// up the same rows.
		if(app == 0) app = 1;
		boolean complete = true;

		for(int i = 0; i < items.length; i++) {
			if(items[i][0] == app && items[i][1] == item)
				items[i][3]++;
			if(items[i][2] != items[i][3])
				complete = false;
		}


		if(complete) {
			state = State.READY;
			activity.checkMessage(9);
		}

		else activity.checkMessage(7);
	}

	public boolean needsItem(int app, int item)
	{
		if(app == 0) app = 1;
		
		for(int i = 0; i < items.length; i++) {
			if(items[i][0] == app && items[i][1] == item && items[i][2] > items[i][3])
				return true;
		}

		return false;
	}

	public boolean checkFailed(long time)
	{
		if(state == State.FAILED)
			return true;
		else if(state == State.DELIVERED)
			return false;
		// finish_time is a duration, not a timestamp. With start 1000 and finish_time 5000, the
		// order fails on the first check after time 6000.
		if(time - start_time > finish_time)
		{
			state = State.FAILED;
			activity.subtractPoints(C2MValues.EMERGENCY_IGNORED_PENALTY);
			fail_time = time;
			activity.checkMessage(20);
			return true;
		}

		return false;
	}
	
	public boolean isFailed()
	{
		return state == State.FAILED;
	}
	
	public boolean isReady()
	{
		return state == State.READY;
	}

	public boolean isDelivered()
	{
		return state == State.DELIVERED;
	}

	public void setIndex(int index, long time)
	{
		// Slot centres are 0.1, 0.3, 0.5 and so on. dest_time is when the slide to the new slot
		// ends at SPEED parent-widths per ms. Moving from x = 0.9 to index 0 takes (0.9 - 0.1) /
		// 0.002 = 400 ms.
		dest_time = time + (long)(((x - index*0.2f + 0.1f)/SPEED));
		super.setX(index*0.2f + 0.1f);
	}
	
	public void setBMPS(Image[] bmps)
	{
		this.bmps = bmps;
	}

	public void select()
	{
		if(state == State.NEW)
			state = State.OPEN;
	}

	public float getRemaining(long time)
	{
		// Gives the fraction of the deadline still left, floored at 0. With finish_time 5000 and
		// 2500 ms elapsed, it returns 0.5.
		return (float) Math.max(0, finish_time - time + start_time) / finish_time;
	}

	public boolean render(GraphicsContainer g, long time)
	{
		// The note only counts as finished once the base animation has ended and the sideways
		// slide has reached dest_time.
		return super.render(g, time) && (time >= dest_time);
	}
	
	public int[][] getItems()
	{
		return items;
	}
	
	protected void drawTime(GraphicsContainer g, long cur_time)
	{
		checkFailed(cur_time);
		
		if(state == State.FAILED && cur_time - start_time > finish_time + 1000 && !isAnimatingOut())
		{
			// animate clears the fly-out flag, so animateOut has to be called after it.
			animate(Animation.FLY_LEFT, cur_time);
			animateOut(cur_time);
		}
		
		Image state_img, progress_img;
		switch(state) {
			case State.NEW:
				state_img = bmps[0];
				break;
			case State.OPEN:
				state_img = bmps[1];
				break;
			case State.FAILED:
				state_img = bmps[3];
				break;
			default:
				state_img = bmps[2];
		}
		
		// At half the deadline, 2.5 × 0.5 = 1.25 truncates to 1 and selects bmps[5]. From 80%
		// onward the index is capped at bmps[6].
		progress_img = bmps[4 + Math.min(2, (int)(2.5f * (cur_time - start_time) / finish_time))];

		Image bottom_img = bmps[7];
		
		// This offset shrinks to zero as cur_time reaches dest_time, which slides the note left
		// into its slot.
		if(cur_time < dest_time) g.translate((int)(parent_width * (dest_time - cur_time) * SPEED), 0);
		
		super.draw(g);
		
		if(filter == null) {
			// The overlay offsets are proportional to the note image's size, so they scale with
			// it.
			g.drawImage(state_img, -state_img.getWidth()/2, -bmp.getHeight()*89/382, 0);
			g.drawImage(progress_img, -progress_img.getWidth()/2, bmp.getHeight()*-7/382, 0);
			g.drawImage(bottom_img, -bottom_img.getWidth()/2, bmp.getHeight()*107/382, 0);
			g.setColor(0xEEFF);
			// The bar's full width is 242/308 of the note's width, multiplied by the remaining
			// fraction.
			g.fillRect(-bmp.getWidth()*121/308, bmp.getHeight()*116/382, (int)(bmp.getWidth() * (242 * getRemaining(cur_time)) / 308), bmp.getHeight()*40/382);
		}
		else {
			g.drawImage(filter.applyTo(state_img), -state_img.getWidth()/2, -bmp.getHeight()*89/382, 0);
			g.drawImage(filter.applyTo(progress_img), -progress_img.getWidth()/2, bmp.getHeight()*-7/382, 0);
			g.drawImage(filter.applyTo(bottom_img), -bottom_img.getWidth()/2, bmp.getHeight()*107/382, 0);
			g.setColor(0x777F);
			g.fillRect(-bmp.getWidth()*121/308, bmp.getHeight()*116/382, (int)(bmp.getWidth() * (242 * getRemaining(cur_time)) / 308), bmp.getHeight()*40/382);
		}
	}
	
}
