package com.calnozo.skiresort.views;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;
import com.calnozo.skiresort.utils.List;
import com.calnozo.skiresort.utils.MotionEvent;

/**
 * The language choice: a button for each of C2MValues.LANGUAGE_NAME. The choice is stored as
 * "language".
 */
public class LanguageView
{
	protected MainActivity mActivity;
	protected float width, height;
	
	private AnimatedElement background;
	
	/**
	 * The buttons in traversal order, and the label drawn on each (null for none)
	 */
	protected List buttons = new List();
	private String[] labels;
	
	public LanguageView(MainActivity activity)
	{
		this(activity, C2MValues.LANGUAGE_NAME);
		
		for (int i=0; i<C2MValues.LANGUAGE_NAME.length; i++)
			buttons.add(new AnimatedElement(activity, "menu_button", 0.5f, 0.25f + 0.13f*i, width, height));
		
		// the stored language has the focus first
		activity.getCanvas().setFocus((AnimatedElement)buttons.get(activity.getSharedPref().getInt("language", 0)));
	}
	
	protected LanguageView(MainActivity activity, String[] labels)
	{
		mActivity = activity;
		this.labels = labels;
		width = activity.getCanvas().getRZWidth();
		height = activity.getCanvas().getRZHeight();
		
		background = new AnimatedElement(activity, "menu_background", 0.5f, 0.5f, width, height);
	}
	
	/**
	 * Stores the chosen button's language
	 */
	protected void choose(int option)
	{
		mActivity.getPrefEditor().putInt("language", option);
		mActivity.getPrefEditor().commit();
		mActivity.onLanguageComplete();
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
		MenuView.render(mActivity, canvas, buttons, labels, 0);
	}
	
	public boolean onTouchEvent(MotionEvent e)
	{
		mActivity.invalidate();
		
		int option = MenuView.touch(mActivity, buttons, e);
		
		if (option >= 0)
			choose(option);
		
		return e.getAction() != 1;
	}
}
