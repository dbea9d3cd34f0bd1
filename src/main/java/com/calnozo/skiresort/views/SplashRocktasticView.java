package com.calnozo.skiresort.views;

import com.calnozo.skiresort.main.MainActivity;

/**
 * The second splash screen: as the first, with the second start-up task.
 */
public class SplashRocktasticView extends SplashC2MView
{
	public SplashRocktasticView(MainActivity activity)
	{
		super(activity, "splash_rocktastic");
	}
	
	protected void runTask()
	{
		mActivity.splashTaskTwo();
	}
	
	protected void complete()
	{
		mActivity.onSplashTwoComplete();
	}
}
