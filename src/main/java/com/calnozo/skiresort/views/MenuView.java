package com.calnozo.skiresort.views;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.ColorMatrixColorFilter;
import com.calnozo.skiresort.utils.GraphicsContainer;
import com.calnozo.skiresort.utils.List;
import com.calnozo.skiresort.utils.MotionEvent;

import javax.microedition.lcdui.Canvas;

/**
 * The main menu and its pages: options, the reset confirmation, help and the exit confirmation.
 * Positions are fractions of the screen, and the clock is the wall clock, because the game clock
 * stands still in the menu.
 */
public class MenuView
{
	
	/******** STATIC STUFF ********/
	
	public static class Page
	{
		public static final int MAIN = 0;
		public static final int OPTIONS = 1;
		public static final int RESET = 2;
		public static final int HELP = 3;
		public static final int EXIT = 4;
	}
	
	public static final ColorMatrixColorFilter filter_dark = MapView.filter_dark;
	
	/**
	 * Lines of help text on one help page
	 */
	public static final int HELP_LINES = 14;
	
	/******** MEMBERS ********/
	
	private MainActivity mActivity;
	private float width, height;
	
	private AnimatedElement background;
	private int page = Page.MAIN;
	
	/**
	 * The buttons of the open page, in traversal order, and the label drawn on each (null for
	 * none)
	 */
	private List buttons = new List();
	private String[] labels;
	
	private boolean first;
	
	/**
	 * The help text wrapped to the screen, and the first line of the help page shown
	 */
	private List help_lines;
	private int help_index = 0;
	
	/******** CONSTRUCTORS ********/
	
	/**
	 * @param first True only on the very first menu, whose buttons fly in
	 */
	public MenuView(MainActivity activity, boolean first)
	{
		mActivity = activity;
		this.first = first;
		width = activity.getCanvas().getRZWidth();
		height = activity.getCanvas().getRZHeight();
		
		background = new AnimatedElement(activity, "menu_background", 0.5f, 0.5f, width, height);
		
		openPage(Page.MAIN);
	}
	
	// release the loaded resources
	public void destroy()
	{
		background.recycle();
		buttons.clear();
	}
	
	/******** SHARED BY THE MENU SCREENS ********/
	
	/**
	 * Touch handling for a screen of buttons: a press darkens the button under it, a drag off a
	 * button clears it, and a release over a darkened button chooses it.
	 * 
	 * @return The index of the button chosen by a release, or -1
	 */
	static int touch(MainActivity activity, List buttons, MotionEvent e)
	{
		int option = -1;
		
		for (int i=0; i<buttons.size(); i++)
		{
			AnimatedElement button = (AnimatedElement)buttons.get(i);
			boolean over = button.inRange(e.getX()/(float)activity.getCanvas().getRZWidth(), e.getY()/(float)activity.getCanvas().getRZHeight());
			
			if (e.getAction() == 2 && over)
				button.setFilter(filter_dark);
			else if (e.getAction() == 1 && over && button.getFilter() == filter_dark)
				option = i;
			
			if (!over || e.getAction() == 1)
				button.setFilter(null);
		}
		
		return option;
	}
	
	/**
	 * Up and left step to the previous button, right and down to the next one; an element not
	 * among the buttons, or null, gets the first button.
	 */
	static AnimatedElement step(List buttons, AnimatedElement element, int dir)
	{
		for (int i=0; i<buttons.size(); i++)
		{
			if (buttons.get(i) != element)
				continue;
			
			if ((dir == Canvas.UP || dir == Canvas.LEFT) && i > 0)
				return (AnimatedElement)buttons.get(i-1);
			if ((dir == Canvas.RIGHT || dir == Canvas.DOWN) && i < buttons.size()-1)
				return (AnimatedElement)buttons.get(i+1);
			return element;
		}
		
		return (AnimatedElement)buttons.get(0);
	}
	
	/**
	 * Draws the buttons, each with its label (if any) centred on it in white.
	 */
	static void render(MainActivity activity, GraphicsContainer canvas, List buttons, String[] labels, long now)
	{
		for (int i=0; i<buttons.size(); i++)
		{
			AnimatedElement button = (AnimatedElement)buttons.get(i);
			button.render(canvas, now);
			
			if (labels != null && labels[i] != null)
				activity.getBrady().renderString(canvas, 0xffffffff, labels[i],
						(int)(button.getX(now) - activity.getBrady().measure(labels[i])/2),
						(int)(button.getY(now) - activity.getCanvas().getRZHeight()*7/320/2));
		}
	}
	
	/******** ACTION METHODS ********/
	
	private void addButton(String image_name, float x, float y, int animation, long time)
	{
		buttons.add(new AnimatedElement(mActivity, image_name, x, y, width, height, animation, time));
	}
	
	private void openPage(int page)
	{
		int lang = mActivity.getLanguage();
		long now = System.currentTimeMillis();
		
		this.page = page;
		buttons.clear();
		
		switch (page)
		{
		case Page.MAIN:
			labels = new String[]{C2MValues.TEXT_PLAY[lang], C2MValues.TEXT_OPTIONS[lang], C2MValues.TEXT_HELP[lang], C2MValues.TEXT_EXIT_GAME[lang]};
			
			// On the very first menu the buttons fly in from alternate sides, one after another.
			for (int i=0; i<labels.length; i++)
			{
				if (first)
					addButton("menu_button", 0.5f, 0.4f + 0.12f*i, AnimatedElement.Animation.FLY_LEFT + i%2, now + 100*i);
				else
					addButton("menu_button", 0.5f, 0.4f + 0.12f*i, 0, 0);
			}
			first = false;
			break;
			
		case Page.OPTIONS:
			labels = new String[]{null, C2MValues.TEXT_RESET_GAME[lang], null};
			
			if (mActivity.getSharedPref().getBoolean("sound_on", true))
				addButton("toggleon_sound", 0.5f, 0.35f, 0, 0);
			else
				addButton("toggleoff_sound", 0.5f, 0.35f, 0, 0);
			addButton("menu_button", 0.5f, 0.55f, 0, 0);
			addButton("button_back", 0.5f, 0.8f, 0, 0);
			break;
			
		case Page.HELP:
			labels = null;
			help_lines = wrap(C2MValues.HELP_MENU[lang], 1160.0f*width/1536.0f);
			help_index = 0;
			
			addButton("button_dialoguenext", 0.3f, 0.9f, 0, 0);
			addButton("button_back", 0.7f, 0.9f, 0, 0);
			break;
			
		case Page.RESET:
		case Page.EXIT:
			labels = null;
			
			addButton("button_dialogueok", 0.3f, 0.65f, 0, 0);
			addButton("button_no", 0.7f, 0.65f, 0, 0);
			break;
		}
		
		mActivity.getCanvas().setFocus((AnimatedElement)buttons.get(0));
	}
	
	/**
	 * Wraps a text, upper-cased, to lines narrower than max, as the dialogues do
	 */
	private List wrap(String str, float max)
	{
		List lines = new List();
		String line = "";
		int pos = 0;
		
		str = str.toUpperCase() + " ";
		
		// Each word but the first carries the space before it.
		while (pos+1 < str.length())
		{
			String word = str.substring(pos, str.indexOf(' ', pos+1));
			
			if (line.length() == 0 || mActivity.getKomika().measure(line + word) < max)
				line += word;
			else
			{
				lines.add(line);
				line = word;
			}
			
			pos = str.indexOf(' ', pos+1);
		}
		lines.add(line);
		
		return lines;
	}
	
	/**
	 * Acts on the chosen button: page*10 + the button's index picks the action.
	 */
	private void choose(int option)
	{
		switch (page * 10 + option)
		{
		case Page.MAIN * 10:
			mActivity.openKitchen();
			break;
		case Page.MAIN * 10 + 1:
			openPage(Page.OPTIONS);
			break;
		case Page.MAIN * 10 + 2:
			openPage(Page.HELP);
			break;
		case Page.MAIN * 10 + 3:
			quitSelect();
			break;
			
		case Page.OPTIONS * 10:
			// A single toggle flips both the sound and music settings. The icon and music follow
			// "sound_on".
			mActivity.getPrefEditor().putBoolean("sound_on", !mActivity.getSharedPref().getBoolean("sound_on", true));
			mActivity.getPrefEditor().putBoolean("music_on", !mActivity.getSharedPref().getBoolean("music_on", true));
			mActivity.getPrefEditor().commit();
			
			if (mActivity.getSharedPref().getBoolean("sound_on", true))
			{
				((AnimatedElement)buttons.get(0)).setPNG("toggleon_sound");
				mActivity.getMusic().startMusic();
			}
			else
			{
				((AnimatedElement)buttons.get(0)).setPNG("toggleoff_sound");
				mActivity.getMusic().stopMusic();
			}
			break;
		case Page.OPTIONS * 10 + 1:
			openPage(Page.RESET);
			break;
			
		case Page.RESET * 10:
			mActivity.resetAll();
			openPage(Page.MAIN);
			break;
			
		case Page.HELP * 10:
			// NEXT turns to the following page, and after the last one back to the first.
			help_index += HELP_LINES;
			if (help_index >= help_lines.size())
				help_index = 0;
			break;
			
		case Page.EXIT * 10:
			// On the main page onBack reports false, so MainActivity ends the game.
			page = Page.MAIN;
			mActivity.onBackPressed();
			break;
			
		default:
			onBack();
		}
	}
	
	/**
	 * Back goes back one page. On the main page it is not handled, and the game ends.
	 */
	public boolean onBack()
	{
		mActivity.invalidate();
		
		switch (page)
		{
		case Page.MAIN:
			return false;
		case Page.RESET:
			openPage(Page.OPTIONS);
			return true;
		default:
			openPage(Page.MAIN);
			return true;
		}
	}
	
	/**
	 * Opens the exit confirmation (the left soft key)
	 */
	public void quitSelect()
	{
		mActivity.invalidate();
		openPage(Page.EXIT);
	}
	
	public AnimatedElement traverse(AnimatedElement aelement, int dir)
	{
		return step(buttons, aelement, dir);
	}
	
	/******** DRAWING ********/
	
	private void drawCentred(GraphicsContainer canvas, String text, float y)
	{
		mActivity.getBrady().renderString(canvas, 0xff000000, text,
				(int)(width/2 - mActivity.getBrady().measure(text)/2), (int)y);
	}
	
	public void onDraw(GraphicsContainer canvas)
	{
		int lang = mActivity.getLanguage();
		long now = System.currentTimeMillis();
		float line_height = 0.05859375f*width;
		
		background.render(canvas, now);
		
		switch (page)
		{
		case Page.OPTIONS:
			drawCentred(canvas, C2MValues.TEXT_OPTIONS[lang], 0.15f*height);
			break;
			
		case Page.HELP:
			drawCentred(canvas, C2MValues.TEXT_HELP[lang], 0.05f*height);
			
			for (int i=help_index; i<help_lines.size() && i<help_index + HELP_LINES; i++)
				mActivity.getKomika().renderString(canvas, 0xff000000, (String)help_lines.get(i),
						(int)(width*195.0f/1536.0f), (int)(0.12f*height + (i - help_index)*line_height));
			break;
			
		case Page.RESET:
			drawCentred(canvas, C2MValues.TEXT_RESET_GAME[lang], 0.15f*height);
			
			for (int i=0; i<C2MValues.TEXT_RESET_MESSAGE[lang].length; i++)
				drawCentred(canvas, C2MValues.TEXT_RESET_MESSAGE[lang][i], 0.35f*height + i*line_height);
			break;
			
		case Page.EXIT:
			drawCentred(canvas, C2MValues.TEXT_EXIT_GAME[lang], 0.15f*height);
			
			for (int i=0; i<C2MValues.TEXT_QUIT_MESSAGE[lang].length; i++)
				drawCentred(canvas, C2MValues.TEXT_QUIT_MESSAGE[lang][i], 0.35f*height + i*line_height);
			break;
		}
		
		render(mActivity, canvas, buttons, labels, now);
	}
	
	public boolean onTouchEvent(MotionEvent e)
	{
		mActivity.invalidate();
		
		int option = touch(mActivity, buttons, e);
		
		if (option >= 0)
			choose(option);
		
		return e.getAction() != 1;
	}
}
