package com.calnozo.skiresort.views;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.main.MainActivity;

/**
 * The sound choice at start: sound on or sound off, side by side. The choice is stored as
 * "sound_on" and "music_on".
 */
public class SoundView extends LanguageView
{
	public SoundView(MainActivity activity)
	{
		super(activity, null);
		
		buttons.addAll(new AnimatedElement[]{
				new AnimatedElement(activity, "toggleon_sound", 0.3f, 0.5f, width, height),
				new AnimatedElement(activity, "toggleoff_sound", 0.7f, 0.5f, width, height)});
		
		activity.getCanvas().setFocus((AnimatedElement)buttons.get(0));
	}
	
	/**
	 * The first button is sound on, the second sound off
	 */
	protected void choose(int option)
	{
		mActivity.getPrefEditor().putBoolean("sound_on", option == 0);
		mActivity.getPrefEditor().putBoolean("music_on", option == 0);
		mActivity.getPrefEditor().commit();
		mActivity.onSoundComplete();
	}
}
