package com.calnozo.skiresort.views;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;
import com.calnozo.skiresort.utils.List;
import com.calnozo.skiresort.utils.MotionEvent;

/**
 * The sound choice at start: sound on or sound off, side by side. The choice is stored as
 * "sound_on" and "music_on".
 */
public class SoundView
{
	private MainActivity mActivity;
	
	private AnimatedElement background;
	private List buttons = new List();
	
	public SoundView(MainActivity activity)
	{
		mActivity = activity;
		float width = activity.getCanvas().getRZWidth(), height = activity.getCanvas().getRZHeight();
		
		background = new AnimatedElement(activity, "menu_background", 0.5f, 0.5f, width, height);
		
		buttons.addAll(new AnimatedElement[]{
				new AnimatedElement(activity, "toggleon_sound", 0.3f, 0.5f, width, height),
				new AnimatedElement(activity, "toggleoff_sound", 0.7f, 0.5f, width, height)});
		
		activity.getCanvas().setFocus((AnimatedElement)buttons.get(0));
	}
	
	// release the loaded resources
	public void destroy()
	{
		background.recycle();
		buttons.clear();
	}
	
	public AnimatedElement traverse(AnimatedElement aelement, int dir)
	{
		return MenuView.step(buttons, aelement, dir);
	}
	
	public void onDraw(GraphicsContainer canvas)
	{
		background.render(canvas, 0);
		MenuView.render(mActivity, canvas, buttons, null, 0);
	}
	
	public boolean onTouchEvent(MotionEvent e)
	{
		mActivity.invalidate();
		
		int option = MenuView.touch(mActivity, buttons, e);
		
		if (option >= 0)
		{
			// the first button is sound on
			mActivity.getPrefEditor().putBoolean("sound_on", option == 0);
			mActivity.getPrefEditor().putBoolean("music_on", option == 0);
			mActivity.getPrefEditor().commit();
			mActivity.onSoundComplete();
		}
		
		return e.getAction() != 1;
	}
}
