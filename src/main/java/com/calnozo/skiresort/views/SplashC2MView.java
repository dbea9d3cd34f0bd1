package com.calnozo.skiresort.views;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;
import com.calnozo.skiresort.utils.MotionEvent;

/**
 * The first splash screen. While it shows, the first start-up task runs once; about two seconds
 * later, or on a tap once the task is done, the splash completes.
 */
public class SplashC2MView
{
	/**
	 * How long the splash shows by itself, in ms
	 */
	public static final long SPLASH_TIME = 2000;
	
	protected MainActivity mActivity;
	
	private AnimatedElement splash;
	
	/**
	 * The wall-clock time the start-up task ran at, or 0 before it ran
	 */
	private long task_time = 0;
	
	public SplashC2MView(MainActivity activity)
	{
		this(activity, "splash_c2m");
	}
	
	protected SplashC2MView(MainActivity activity, String image_name)
	{
		mActivity = activity;
		
		splash = new AnimatedElement(activity, image_name, 0.5f, 0.5f,
				activity.getCanvas().getRZWidth(), activity.getCanvas().getRZHeight());
	}
	
	/**
	 * The start-up task that runs while the splash shows
	 */
	protected void runTask()
	{
		mActivity.splashTaskOne();
	}
	
	/**
	 * Hands on to the next screen
	 */
	protected void complete()
	{
		mActivity.onSplashOneComplete();
	}
	
	public void destroy()
	{
		splash.recycle();
	}
	
	public void onDraw(GraphicsContainer canvas)
	{
		splash.render(canvas, 0);
		
		// The task runs on the first frame, so the splash is on screen while it loads.
		if (task_time == 0)
		{
			runTask();
			task_time = System.currentTimeMillis();
		}
		else if (System.currentTimeMillis() - task_time >= SPLASH_TIME)
			complete();
	}
	
	/**
	 * A release completes the splash, once the task has run.
	 */
	public boolean onTouchEvent(MotionEvent e)
	{
		if (e.getAction() != 1 || task_time == 0)
			return true;
		
		complete();
		return false;
	}
}
