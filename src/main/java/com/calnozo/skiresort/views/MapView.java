/*
 * Draws and drives the map screen of a delivery game: a background map, a 5×5 grid of house tiles,
 * deliverer vehicles, pending orders with countdown borders, delivery routes, and modal overlays
 * for upgrades, tutorial dialogue, options, and level-up or victory. The first onDraw call builds
 * the layout, because positions depend on the canvas size. Each later frame refreshes the
 * activity, then draws the base layer, orders, routes, deliverers and the active overlay.
 * onTouchEvent uses select_option as a press, drag and release state machine, and traverse picks
 * the next key-focus target. The four loaded flags decide which overlay owns input. on_delivery
 * and the house filters track which destinations a deliverer may pick.
 */
package com.calnozo.skiresort.views;

import com.calnozo.skiresort.animated.AnimatedElement;
import com.calnozo.skiresort.animated.AnimatedOrder;
import com.calnozo.skiresort.animated.StatusBar;
import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.ColorMatrixColorFilter;
import com.calnozo.skiresort.utils.GraphicsContainer;
import com.calnozo.skiresort.utils.List;
import com.calnozo.skiresort.utils.MotionEvent;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Layout values are fractions of a logical space. Its width is the background image width, and its
 * height is the screen height scaled into the same units. Several methods rebuild width, height
 * and ratio this same way before creating elements.
 */
public class MapView
{
	
	/******** STATIC STUFF ********/
	
	public static class MenuOption
	{
		/**
		 * Identifies the control pressed by the current touch. A release runs that control's
		 * action, and a drag that leaves the control cancels it.
		 */
		public static final int NONE = 0;
		public static final int KITCHEN = 1;
		public static final int DELIVERY = 2;
		public static final int HOUSE = 3;
		public static final int PLUS = 4;
		public static final int UP_BACK = 5;
		public static final int UP_UPGRADE = 6;
		public static final int PAUSE = 7;
		public static final int DIALOG = 8;
		public static final int QUIT = 18;
		public static final int SOUND = 19;
		public static final int BACK = 20;
		public static final int LEVELUP_OK = 21;
	}
	
	/**
	 * Filters are compared by reference. Houses must be given exactly these instances for the
	 * lit-house checks in traverse and onTouchEvent to match. Pressed buttons use MenuView's dark
	 * filter instead.
	 */
	public static final ColorMatrixColorFilter filter_dark = new ColorMatrixColorFilter(ColorMatrixColorFilter.Type.HALF);
	public static final ColorMatrixColorFilter filter_light = new ColorMatrixColorFilter(ColorMatrixColorFilter.Type.BRIGHT);
	
	public static final float DASH_SIZE = 0.0833333f;
	/**
	 * Half the side of the white square behind an order, as a fraction of the tile height.
	 */
	public static final float TIME_RADIUS = 0.4f;
	/**
	 * Half the side of the red countdown border drawn around an order's tile.
	 */
	public static final float OUT_RADIUS = 0.425f;
	/**
	 * Half-period in milliseconds of the siren lights and exclamation flash: 350 ms for one phase,
	 * then 350 ms for the other.
	 */
	public static final long LIGHT_FLASH_TIME = 350;
	
	/******** MEMBERS ********/
	
	private MainActivity mActivity;
	
	/**
	 * Loaded in the constructor. Its width is the logical width used by every layout computation
	 * in this class.
	 */
	private Image background;
	/**
	 * Map image, centred vertically between the top edge of lights1 and the bottom edge of the top
	 * wood strip.
	 */
	private AnimatedElement skimap;
	
	private StatusBar topbar;
	private AnimatedElement pause;
	private AnimatedElement kitchen;
	private AnimatedElement map;
	private AnimatedElement bwood;
	private AnimatedElement twood;
	private AnimatedElement hosp;
	private AnimatedElement lights1, lights2;
	
	/**
	 * Indexed [row][column]. An order's getRow and getColumn select its tile here.
	 */
	private AnimatedElement[][] houses;
	private Image square, exclamation;
	
	/**
	 * Set at the end of loadResources. Touch input is ignored until the first frame has built the
	 * layout.
	 */
	private boolean loaded = false;
	
	/**
	 * aelist is the base layer, drawn in list order and darkened during destination choice. menus
	 * holds overlay elements drawn on top of it.
	 */
	private List aelist, menus;
	/**
	 * Scratch list rebuilt every frame with the orders whose tiles need a countdown.
	 */
	private List drawlist;
	
	/**
	 * Control currently held down. It goes back to NONE on release or when a drag leaves the
	 * control.
	 */
	private int select_option = MenuOption.NONE;
	/**
	 * Index of the deliverer being pressed, or -1 when none is pressed.
	 */
	private int select_delivery = -1;
	/**
	 * Index of the deliverer whose destinations are being chosen, or -1 when none. While it is at
	 * least 0, the base layer is darkened and houses carry the light or dark filter.
	 */
	private int on_delivery = -1;
	
	/**
	 * select_house is the tile under the current press. dest_house is the first destination
	 * already picked when a deliverer carries two different items.
	 */
	private int select_housej = -1, select_housei = -1;
	private int dest_housej = -1, dest_housei = -1;
	
	/**
	 * Entries fill from index 0 up to the activity's deliverer count. Later entries stay null,
	 * which the press loop and destroy rely on to stop.
	 */
	private AnimatedElement[] deliverers = new AnimatedElement[5];
	private Image[] delivery;
	/**
	 * Time of the previous frame. Elements created outside onDraw use it as their animation start.
	 */
	private long last_time = 0;
	
	/**
	 * Upgrade-available button. It is non-null only while an upgrade is affordable, so traverse
	 * and touch handling test it for null.
	 */
	private AnimatedElement appplus;
	
	// modal upgrade submenu
	private boolean upgradeloaded = false;
	private AnimatedElement upcanv, upimg;
	private AnimatedElement upback, upupgrade;
	/**
	 * Cost shown in the upgrade panel's text.
	 */
	private int upgrade_cost;
	
	// modal dialogue submenu
	private boolean dialogloaded = false;
	/**
	 * dialog_lines holds the wrapped dialogue text. dialog_res is the portrait asset name, which
	 * onDraw also uses to choose the speaker's name.
	 */
	private String dialog_lines[], dialog_res;
	/**
	 * First of the up to three lines currently shown. It advances by 3 per button press.
	 */
	private int dialog_index;
	private AnimatedElement dialog_box;
	private AnimatedElement dialog_img;
	private AnimatedElement dialog_btn;
	
	/**
	 * Number of follow-up tutorial dialogues still to open when the current one closes.
	 */
	private int dialog_seq = 0;
	
	// modal option menu
	private boolean options_loaded = false;
	private AnimatedElement optioncanv;
	private AnimatedElement quit, music, sound;
	private AnimatedElement back;
	
	// modal level up panel
	private boolean leveluploaded = false;
	/**
	 * Shared by the level-up and victory panels, so both close through the LEVELUP_OK path.
	 */
	private AnimatedElement leveluppanel;
	private AnimatedElement levelupowner;
	private AnimatedElement levelupok;
	
	/**
	 * Switches the level-up overlay text to the victory message.
	 */
	private boolean isvictory = false;
	
	/**
	 * Current tutorial message number plus 100. Chained dialogues increment it.
	 */
	private int last_dialog = 0;
	/**
	 * Returned once by traverse after a dialogue, then cleared.
	 */
	private AnimatedElement post_dialog_target = null;
	
	/******** CONSTRUCTORS ********/
 	
	public MapView(MainActivity activity)
	{
		// Only the background loads here. Every other element waits for the first onDraw, because
		// its size depends on the canvas.
		mActivity = activity;
		
		aelist = new List();
		menus = new List();
		
		try
		{
			background = Image.createImage("/skimap.png");
		}
		catch (Exception ex)
		{
			
		}
		
		drawlist = new List();
	}
	
	// release the loaded resources
	public void destroy()
	{
		// Drops references to loaded resources. It expects loadResources to have run, since
		// delivery and houses are dereferenced below.
		background = null;
		
		if (topbar != null)
		{
			topbar = null;
			pause = null;
			kitchen = null;
			map = null;
			hosp = null;
			lights1 = null;
			lights2 = null;
		}
		
		appplus = null;
		
		if (upgradeloaded)
			unloadUpgrade();
		
		if (dialogloaded)
			unloadDialog();
		
		if (options_loaded)
			unloadOptions();
		
		if (leveluploaded)
			unloadLevelUp();
		
		// Deliverer slots fill from index 0, so the loop stops at the first empty slot.
		for (int i=0; i<deliverers.length && deliverers[i] != null; i++)
			deliverers[i] = null;
		
		for (int i=0; i<delivery.length && delivery[i] != null; i++)
			delivery[i] = null;
		
		for (int i=0; i<houses.length; i++)
			for (int j=0; j<houses[i].length; j++)
				houses[i][j] = null;
		
		// Asks the VM to reclaim the released images now.
		System.gc();
	}
	
	/******** FIND TRAVERSAL TARGETS ********/
	
	// find the element to focus next in the given direction
	// depending on the current modal focus
	public AnimatedElement traverse(AnimatedElement aelement, int dir)
	{
		// Overlays take priority over direction. A plain pause focuses pause, an open level-up or
		// dialogue pins focus to its button, and a pending post-dialogue target is handed out
		// once.
		AnimatedElement ret = null;
		boolean flag = false;
		
		if (mActivity.isPaused() && !upgradeloaded && !dialogloaded && !options_loaded && !leveluploaded)
			return pause;
		if (leveluploaded)
			return levelupok;
		if (dialogloaded)
			return dialog_btn;
		if (post_dialog_target != null)
		{
			AnimatedElement target = post_dialog_target;
			post_dialog_target = null;
			return target;
		}
		switch (dir)
		{
		case Canvas.UP:
			if (options_loaded)
			{
				if (aelement == back)
					return sound;
				return quit;
			}
			
			// Moving up from a deliverer goes to appplus if shown, otherwise to pause when no
			// deliverer is choosing, otherwise to the first lit house. From the kitchen with
			// orders waiting, the loop returns at i = 0, so focus goes to deliverer 0.
			for (int i=0; i<mActivity.getDeliverers(); i++)
			{
				if (aelement == deliverers[i])
				{
					if (appplus != null)
						return appplus;
					
					if (on_delivery == -1)
						return pause;
					
					for (int g=0; g<houses.length; g++)
						for (int h=0; h<houses.length; h++)
							if (houses[g][h].getFilter() == filter_light)
								return houses[g][h];
				}
				
				else if (aelement == kitchen && mActivity.getOrders().size() > 0)
					return deliverers[i];
			}
			
			// This is reached from the kitchen only when no orders are waiting, because otherwise
			// the loop above has already returned.
			if (appplus != null)
			{
				if (aelement == appplus)
				{
					if (on_delivery == -1)
						return pause;
					for (int g=0; g<houses.length; g++)
						for (int h=0; h<houses.length; h++)
							if (houses[g][h].getFilter() == filter_light)
								return houses[g][h];
				}
				else if (aelement == kitchen)
					return appplus;
			}
			
			if (aelement == kitchen)
				return pause;
			
			for (int i=0; i<houses.length; i++)
				for (int j=0; j<houses.length; j++)
					if (aelement == houses[i][j])
						return pause;
			
			if (aelement == pause)
				return pause;
			
			// Upgrade buttons keep focus on up.
			if (upgradeloaded)
			{
				if (aelement == upupgrade)
					return upupgrade;
				if (aelement == upback)
					return upback;
			}
			
			return kitchen;
			
		case Canvas.LEFT:
			// The options buttons form a single column, so left does not move focus there.
			if (options_loaded)
				return aelement;
			
			if (aelement == pause)
				return pause;
			
			if (aelement == kitchen)
				return kitchen;
			
			if (upgradeloaded)
			{
				if (aelement == upupgrade)
					return upupgrade;
				if (aelement == upback)
					return upupgrade;
			}
			
			if (aelement == appplus && appplus != null)
				return appplus;
			
			// While a deliverer chooses destinations, left from a house gives the last lit house
			// in row-major order other than the current one, or the current house if none is lit.
			// For example, with [1,2] current and [3,0] lit, the result is [3,0]. Right uses the
			// same scan.
			if (on_delivery != -1)
			{
				for (int i=0; i<houses.length; i++)
					for (int j=0; j<houses[i].length; j++)
					{
						if (aelement == houses[i][j])
						{
							if (ret == null)
								ret = houses[i][j];
							
							flag = true;
						}
						else if (houses[i][j].getFilter() == filter_light)
							ret = houses[i][j];
					}
				
				if (flag)
					return ret;
			}
			
			// Left from deliverer i goes to deliverer i-1 while orders are waiting. From deliverer
			// 0 the index becomes -1, the loop is skipped, and focus stays put.
			for (int i=0; i<mActivity.getDeliverers(); i++)
			{
				if (aelement == deliverers[i])
				{
					i--;
					while (i>=0)
					{
						if (mActivity.getOrders().size() > 0)
							return deliverers[i];
						
						i--;
					}
					return aelement;
				}
			}
			
			return kitchen;
			
		case Canvas.DOWN:
			// In options, down from quit reaches sound and any other button reaches back.
			if (options_loaded)
			{
				if (aelement == quit)
					return sound;
				else return back;
			}
			
			// From pause while choosing, down goes to the first lit house. Otherwise pause is
			// treated as house [0][0] so the house branch below applies.
			if (aelement == pause)
			{
				if (on_delivery != -1)
				{
					for (int i=0; i<houses.length; i++)
						for (int j=0; j<houses.length; j++)
						{
							if (houses[i][j].getFilter() == filter_light)
								return houses[i][j];
						}
				}
				else aelement = houses[0][0];
			}
			
			for (int i=0; i<houses.length; i++)
				for (int j=0; j<houses[i].length; j++)
				{
					// From a house, down goes to appplus when shown. From appplus, or with no
					// appplus, it goes to deliverer 0 if orders wait, else to the kitchen.
					if (aelement == houses[i][j] || (aelement == appplus && appplus != null))
					{
						if (appplus != null && aelement != appplus)
							return appplus;
						else
						{
							for (int k=0; k<mActivity.getDeliverers(); k++)
								if (mActivity.getOrders().size() > 0)
									return deliverers[k];
							
							return kitchen;
						}
					}
				}
			
			if (aelement == kitchen)
				return kitchen;
			
			if (upgradeloaded)
			{
				if (aelement == upupgrade)
					return upupgrade;
				if (aelement == upback)
					return upback;
			}
			
			return kitchen;
			
		case Canvas.RIGHT:
			if (options_loaded)
				return aelement;
			
			if (aelement == pause)
				return pause;
			
			if (aelement == kitchen)
				return kitchen;
			
			if (upgradeloaded)
			{
				if (aelement == upupgrade)
					return upback;
				if (aelement == upback)
					return upback;
			}
			
			if (aelement == appplus && appplus != null)
				return appplus;
			
			if (on_delivery != -1)
			{
				for (int i=0; i<houses.length; i++)
					for (int j=0; j<houses[i].length; j++)
					{
						if (aelement == houses[i][j])
						{
							if (ret == null)
								ret = houses[i][j];
							
							flag = true;
						}
						else if (houses[i][j].getFilter() == filter_light)
							ret = houses[i][j];
					}
				
				if (flag)
					return ret;
			}
			
			// Right from deliverer i goes to the next deliverer while orders are waiting. From the
			// last deliverer it stays put.
			for (int i=0; i<mActivity.getDeliverers(); i++)
				if (aelement == deliverers[i])
				{
					i++;
					while (i<mActivity.getDeliverers())
					{
						if (mActivity.getOrders().size() > 0)
							return deliverers[i];
						i++;
					}
					return aelement;
				}
			
			return kitchen;
			
		// Keys other than the four directions keep the current focus.
		default:
			return aelement;
		}
	}
	
	/******** ACTION METHODS ********/
	
	// load all the initial graphical resources
	private void loadResources(float ratio, float width, float height)
	{
		// top bar and navigation buttons
		topbar = new StatusBar(	mActivity, mActivity.topbar,
				0.44596353f, 0.046875f * (1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.05346027f * (height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time	);
		
		// Vertical positions blend a 4:3 value with a 16:9 value using t = (height/width −
		// 4/3)·9/4. At height/width = 4/3, t = 0. At 16/9, t = (4/9)·(9/4) = 1. So pause sits at
		// 0.046875 of the height on a 4:3 screen and at 0.05346027 on a 16:9 screen.
		pause = new AnimatedElement(	mActivity.pausebutton,
				0.9433594f, 0.046875f * (1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.05346027f * (height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time	);
		
		kitchen = new AnimatedElement(	mActivity.kitchenbutton,
				0.24869792f, 0.9238281f*(1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.91175395f*(height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time	);
		
		map = new AnimatedElement(	mActivity.mapbutton,
				0.75130206f, 0.9238281f*(1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.91175395f*(height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time		);
		
		// brown border and walk surrounding the map
		bwood = new AnimatedElement(	mActivity.wood,
				1.0f/2.0f, 0.8847656f*(1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.8293665f*(height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time		);
		
		hosp = new AnimatedElement(	mActivity, "mapscreen_hosp_entrance",
				1.0f/2.0f, 0.75634766f*(1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.7861589f*(height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time		);
		
		lights1 = new AnimatedElement(	mActivity, "mapscreen_lights1",
				1.0f/2.0f, 0.6816406f*(1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.67704135f*(height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time		);
		
		lights2 = new AnimatedElement(	mActivity, "mapscreen_lights2",
				1.0f/2.0f, 0.6816406f*(1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.67704135f*(height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time		);
		
		twood = new AnimatedElement(1.0f/2.0f, -0.1274414f*(1 - ((height/width - 4.0f/3.0f)*9)/4.0f) - 0.062614426f*(height/width - 4.0f/3.0f)*9/4.0f, 
				width, height, 0, last_time	);
		twood.setPNG(mActivity.wood);
		
		// Its y is the midpoint between the top edge of lights1 and the bottom edge of twood,
		// converted to a fraction of height.
		skimap = new AnimatedElement(	background,
			1.0f/2.0f, (lights1.getY(last_time) - lights1.getHeight()*mActivity.getCanvas().getHFactor()/2 + twood.getY(last_time) + twood.getHeight()*mActivity.getCanvas().getHFactor()/2)/2/height, 
			width, height, 0, last_time		);
		
		// squares for the delivery destinations
		try
		{
			// A failed load is swallowed and leaves the image null.
			square = Image.createImage("/transparent_square.png");
			exclamation = Image.createImage("/exclamation_square.png");
		}
		catch (Exception ex)
		{
			
		}
		
		// Columns are centred at 0.1, 0.3, …, 0.9 of the width. Rows start below skimap's centre
		// by 476/1612 of its scaled height, offset by ratio·(0.15i − 0.6). Multiplying by ratio
		// turns this into a fraction of width, so row 0 sits 0.6·width above row 4 and rows are
		// 0.15·width apart. onDraw reuses this formula for deliverer icons, so the two must change
		// together.
		houses = new AnimatedElement[5][5];
		for (int i=0; i<houses.length; i++)
			for (int j=0; j<houses[i].length; j++)
				houses[i][j] = new AnimatedElement(
					square, (0.1f + 0.2f*j)*5.0f/5.0f,
					(skimap.getY(last_time) + skimap.getHeight()*mActivity.getCanvas().getHFactor()*476.0f/1612.0f)/height + ratio*(0.15f*i - 0.6f)*5.0f/5.0f,
					width, height, 0, last_time
				);
		
		// List order is draw order, so skimap goes first and the other elements sit on top of it.
		aelist.addAll(new AnimatedElement[]{skimap, bwood, twood, topbar, pause, kitchen, map});
		aelist.add(hosp);
		
		// load each delivery person
		
		delivery = new Image[5];
		
		// Each current deliverer gets a map icon and a vehicle chosen by the delivery upgrade
		// level. Vehicles sit 0.5 of the width apart, at a height set by the map button. Those
		// already out (state above 2) start in their animated-out state.
		for (int i=0; i<mActivity.getDeliverers(); i++)
		{
			try
			{
				delivery[i] = Image.createImage("/"+MainActivity.delivery_icons[mActivity.getDeliveryUpgrade()]+".png");
			}
			catch (Exception ex)
			{
				
			}
			
			deliverers[i] = new AnimatedElement(
				mActivity, MainActivity.ambulance_pics[mActivity.getDeliveryUpgrade()],
				0.5f + i*0.5f, map.getY(0)/height - 0.2233073f*width/height,
				width, height, 0, 0
			);
			
			if (mActivity.getDeliveryState(i) > 2)
				deliverers[i].animateOut(last_time);
		}
		
		mActivity.getCanvas().setFocus(kitchen);
		
		// DELIVERY_UPGRADES stores two entries per upgrade level, read as a level requirement at
		// 2u and a cost at 2u+1. At upgrade level 1, indexes 2 and 3 are read. The button is
		// placed at the top edge of house [4][2].
		if (mActivity.getDeliveryUpgrade() < 2 &&
				mActivity.getLevel() >= C2MValues.DELIVERY_UPGRADES[mActivity.getDeliveryUpgrade()*2] &&
				mActivity.getMoney() >= C2MValues.DELIVERY_UPGRADES[mActivity.getDeliveryUpgrade()*2 + 1])
		{
			appplus = new AnimatedElement(	mActivity, "upgradeplus",
				houses[4][2].getX(0)/width, (houses[4][2].getY(0) - houses[4][2].getHeight()*mActivity.getCanvas().getHFactor()/2)/height, 
				width, height, 0, last_time		);
			
			menus.add(appplus);
			
			// The first time each upgrade step becomes available, the upgrade panel opens by
			// itself. A preference keyed by the next upgrade number records that it was shown.
			if (!mActivity.getSharedPref().getBoolean("upgrade_shown_D_U" + (mActivity.getDeliveryUpgrade()+1), false))
			{
				mActivity.getPrefEditor().putBoolean("upgrade_shown_D_U" + (mActivity.getDeliveryUpgrade()+1), true);
				mActivity.getPrefEditor().commit();
				loadUpgrade(ratio, width, height, MainActivity.deliveryups[mActivity.getDeliveryUpgrade()], C2MValues.DELIVERY_UPGRADES[mActivity.getDeliveryUpgrade()*2+1]);
			}
		}
		
		// call it loaded
		loaded = true;
		
		// Runs after loaded is set, so the deliverer count preference is updated on the first
		// frame.
		deliveryInit();
	}
	
	public boolean goBack()
	{
		// Closes the topmost overlay in the order upgrade, level-up, dialogue. Otherwise it
		// toggles pause and opens or closes the options. Every branch returns true.
		mActivity.invalidate();
		
		if (upgradeloaded)
		{
			// The upgrade panel keeps the game paused from onDraw, so closing it must resume
			// explicitly.
			unloadUpgrade();
			mActivity.resume();
			return true;
		}
		
		if (leveluploaded)
		{
			unloadLevelUp();
			return true;
		}
		
		if (dialogloaded)
		{
			unloadDialog();
			return true;
		}
		
		if (!mActivity.isPaused())
		{
			mActivity.togglePause();
			
			// hfactor converts logical units to pixels. With a 1536-wide background on a 768×1024
			// screen, hfactor is 0.5, height is 2048 and ratio is 0.75.
			float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
			float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
			float ratio = width/height;
			
			loadOptions(ratio, width, height, System.currentTimeMillis());
			return true;
		}
		else
		{
			mActivity.togglePause();
			unloadOptions();
			return true;
		}
	}
	
	private void loadDialog(float ratio, float width, float height, String name, String str)
	{
		post_dialog_target = mActivity.getCanvas().getFocus();
		
		// An already open dialogue is closed before the new one is built.
		if (dialogloaded)
			unloadDialog();
		
		// Focus returns to the first deliverer once the dialogue closes.
		post_dialog_target = deliverers[0];
		
		// The game stays paused while the dialogue is open.
		mActivity.pause();
		
		dialog_res = name;
		
		dialog_index = 0;
		
		int pos = 0, lines = 1;
		float len = 0;
		
		// The trailing space means every word, including the last one, ends at a space that
		// indexOf can find.
		str = str.toUpperCase();
		str = str+" ";
		
		// count the lines needed to wrap the text
		while (pos+1 < str.length())
		{
			// First pass counts wrapped lines. Each token runs from pos to the next space, so
			// every token after the first carries its leading space. Tokens are added greedily
			// while the line stays narrower than 1160/1536 of the width (1160 units when the width
			// is 1536). A wider token starts a new line.
			if (len + mActivity.getKomika().measure(str.substring(pos, str.indexOf(' ', pos+1))) < 1160.0f*width/1536.0f)
				len += mActivity.getKomika().measure(str.substring(pos, str.indexOf(' ', pos+1)));
			else
			{
				len = mActivity.getKomika().measure(str.substring(pos, str.indexOf(' ', pos+1)));
				lines++;
			}
			
			pos = str.indexOf(' ', pos+1);
		}
		
		dialog_lines = new String[lines];
		dialog_lines[0] = " ";
		pos = 0; int line = 0;
		len = 0;

		while (pos+1 < str.length())
		{
			if (len + mActivity.getKomika().measure(str.substring(pos, str.indexOf(' ', pos+1))) < 1160.0f*width/1536.0f)
			{
				len += mActivity.getKomika().measure(str.substring(pos, str.indexOf(' ', pos+1)));
				dialog_lines[line] += str.substring(pos, str.indexOf(' ', pos+1));
			}
			else
			{
				len = mActivity.getKomika().measure(str.substring(pos, str.indexOf(' ', pos+1)));
				dialog_lines[++line] = str.substring(pos, str.indexOf(' ', pos+1));
			}
			
			pos = str.indexOf(' ', pos+1);
		}
		
		// Box, portrait and button are placed relative to the bottom wood strip. Offsets times
		// ratio are fractions of the width.
		dialog_box = new AnimatedElement(	mActivity, "dialoguebox",
				1.0f/2.0f, bwood.getY(0)/height - 0.5449219f*ratio,
				width, height, 0, last_time		);
		
		dialog_img = new AnimatedElement(	mActivity, dialog_res,
						0.69466144f, bwood.getY(0)/height - 0.79752606f*ratio,
						width, height, 0, last_time		);
		
		// The box shows three lines at a time, so longer text gets a next button instead of OK.
		if (dialog_lines.length > 3)
		{
			dialog_btn = new AnimatedElement(	mActivity, "button_dialoguenext",
					1.0f/2.0f, bwood.getY(0)/height - 91.0f/256.0f*ratio, 
					width, height, 0, last_time		);
		}
		else
		{
			dialog_btn = new AnimatedElement(	mActivity, "button_dialogueok",
					1.0f/2.0f, bwood.getY(0)/height - 91.0f/256.0f*ratio,
					width, height, 0, last_time		);
		}
		
		// The portrait is added first so the box draws over it.
		menus.addAll(new AnimatedElement[]{dialog_img, dialog_box, dialog_btn});
		
		dialogloaded = true;
		
		mActivity.getCanvas().setFocus(dialog_btn);
	}
	
	private void unloadDialog()
	{
		// When a follow-up is pending, the next tutorial message (last_dialog + 1) opens
		// immediately, with a portrait picked from TUTORIAL_SPEAKER. For example, message 15 sets
		// dialog_seq to 1, so closing it opens message 16. Otherwise the game resumes.
		menus.removeAll(new AnimatedElement[]{dialog_img, dialog_box, dialog_btn});
		
		dialog_img = null;
		dialog_box = null;
		dialog_btn = null;
		
		dialogloaded = false;
		
		float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
		float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
		float ratio = width/height;
		
		if (dialog_seq > 0)
		{
			dialog_seq--;
			last_dialog++;
			
			String img = "dialogue_admin";
			switch (C2MValues.TUTORIAL_SPEAKER[last_dialog - 100])
			{
			case 1:
				img = "dialogue_doctor";
				break;
			case 2:
				img = "dialogue_dispatcher";
				break;
			case 3:
				img = "dialogue_unhappyadmin";
				break;
			default:
				img = "dialogue_admin";
			}
			
			mActivity.getCanvas().setFocus(post_dialog_target);
			loadDialog(ratio, width, height, img, C2MValues.TUTORIAL_DIALOG[mActivity.getLanguage()][last_dialog - 100]);
		}
		else
		{		
			mActivity.resume();
		}
	}
	
	private void loadUpgrade(float ratio, float width, float height, String name, int cost)
	{
		// scale is the panel's vertical centre, blended from 0.40185547 at 4:3 to 0.38484073 at
		// 16:9. Elements sit above or below it by fractions of the width.
		upgrade_cost = cost;
		float scale = 0.40185547f * (1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.38484073f * (height/width - 4.0f/3.0f)*9/4.0f;
		// The canvas asset name is prefixed with the language code so the panel text matches the
		// language.
		upcanv = new AnimatedElement(mActivity, mActivity.getLanguageCode() + "ambulance_upgade_canvas", 1.0f/2.0f, scale - 0.032552082f*ratio, width, height, 0, last_time);
		upimg = new AnimatedElement(mActivity, name, 1.0f/2.0f, scale - 0.11393229f*ratio, width, height, 0, last_time);
		upback = new AnimatedElement(mActivity, "button_back", 0.65690106f, scale + 0.2298177f*ratio, width, height, 0, last_time);
		upupgrade = new AnimatedElement(mActivity, "button_upgrade", 0.34114584f, scale + 0.2298177f*ratio, width, height, 0, last_time);
		
		menus.addAll(new AnimatedElement[]{upcanv, upimg, upback, upupgrade});
		
		// Focus starts on the upgrade button.
		mActivity.getCanvas().setFocus(upupgrade);
		
		upgradeloaded = true;
	}
	
	private void unloadUpgrade()
	{
		menus.removeAll(new AnimatedElement[]{upcanv, upimg, upback, upupgrade});
		
		// This does not resume the game, so callers do that themselves.
		mActivity.getCanvas().setFocus(kitchen);
		
		upgradeloaded = false;
	}
	
	private void loadOptions(float ratio, float width, float height, long now)
	{
		// Options elements fly in from the left and use the wall clock, because the game clock is
		// stopped while paused. (1 - ratio*4/3) moves them down on screens taller than 4:3.
		optioncanv = new AnimatedElement(mActivity, "options_canvas",
				0.5f, ratio*800.0f/1536.0f + (1 - ratio*4.0f/3.0f), 
				width, height, AnimatedElement.Animation.FLY_LEFT, now);

		// The quit button carries a language-prefixed asset. onDraw also writes its label on top.
		quit = new AnimatedElement(mActivity, mActivity.getLanguageCode() + "button_quitgame",
				0.5f, ratio*678.0f/1536.0f + (1 - ratio*4.0f/3.0f), 
				width, height, AnimatedElement.Animation.FLY_LEFT, now);
		
		// The toggle image reflects the sound_on preference, which defaults to on.
		if (mActivity.getSharedPref().getBoolean("sound_on", true))
			sound = new AnimatedElement(mActivity, "toggleon_sound",
						0.5f, ratio*879.0f/1536.0f + (1 - ratio*4.0f/3.0f), 
						width, height, AnimatedElement.Animation.FLY_LEFT, now);
		else sound = new AnimatedElement(mActivity, "toggleoff_sound",
						0.5f, ratio*879.0f/1536.0f + (1 - ratio*4.0f/3.0f), 
						width, height, AnimatedElement.Animation.FLY_LEFT, now);
		
		back = new AnimatedElement(mActivity, "button_back",
				396.0f/1536.0f, ratio*1098.0f/1536.0f + (1 - ratio*4.0f/3.0f), 
				width, height, AnimatedElement.Animation.FLY_LEFT, now);
		
		menus.addAll(new AnimatedElement[]{optioncanv, quit, sound, back});
		
		options_loaded = true;
		
		mActivity.getCanvas().setFocus(sound);
	}
	
	private void unloadOptions()
	{
		// Each element is removed and recycled. loadOptions creates fresh elements on every open.
		AnimatedElement options[] = new AnimatedElement[]{optioncanv, quit, sound, back};
		
		for (int i=0; i<options.length; i++)
		{
			menus.remove(options[i]);
			options[i].recycle();
		}
		
		options_loaded = false;
	}
	
	public void loadLevelUp(float ratio, float width, float height)
	{
		// The game is paused while the panel shows. unloadLevelUp resumes it.
		mActivity.pause();
		
		// Here scale is in logical pixels, so the positions below divide it by height again.
		float scale = height*(0.40185547f * (1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.38484073f * (height/width - 4.0f/3.0f)*9/4.0f);
		
		leveluppanel = new AnimatedElement(mActivity, "panel_levelup",
				1.0f/2.0f, scale/height + 0.2063802f*ratio, 
				width, height, 0, last_time);
		
		// The owner image is added to menus first, so the panel draws over it.
		levelupowner = new AnimatedElement(mActivity, "shop_and_owner",
				1.0f/2.0f, scale/height - 0.140625f*ratio,
				width, height, 0, last_time);
		
		levelupok = new AnimatedElement(mActivity, "button_dialogueok",
				1.0f/2.0f, scale/height + 0.36002603f*ratio,
				width, height, 0, last_time);
		
		menus.addAll(new AnimatedElement[]{levelupowner, leveluppanel, levelupok});
		
		leveluploaded = true;
	}

	public void unloadLevelUp()
	{
		// Closing resumes the game before the elements are recycled.
		mActivity.resume();
		
		leveluploaded = false;
		
		menus.removeAll(new AnimatedElement[]{levelupowner, leveluppanel, levelupok});
		levelupowner.recycle();
		leveluppanel.recycle();
		levelupok.recycle();
	
		// After the level-up, deliveryInit records any newly gained deliverer. Message 14 then
		// goes to the activity's checkMessage.
		deliveryInit();
		
		mActivity.checkMessage(14);
	}

	public void deliveryInit()
	{
		// Acts only when the deliverer count exceeds the stored delivery_shown value, which
		// defaults to 1. For example, gaining a second deliverer stores 2, and later calls do
		// nothing until the count grows again.
		if (mActivity.getDeliverers() > mActivity.getSharedPref().getInt("delivery_shown", 1))
		{
			dialog_seq = 0;
			select_option = MenuOption.NONE;
			
			mActivity.getPrefEditor().putInt("delivery_shown", mActivity.getDeliverers());
			mActivity.getPrefEditor().commit();
		}
	}

	// add the newest deliverer and show the level up panel
	public void onLevelUp()
	{
		// The newest deliverer's index is the count minus 1. Its icon and vehicle are created only
		// if they are not loaded yet, then the level-up panel opens.
		float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
		float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
		float ratio = width/height;
		
		int deliverer = mActivity.getDeliverers() - 1;
		
		if (delivery[deliverer] == null)
		{
			try
			{
				delivery[deliverer] = Image.createImage("/"+MainActivity.delivery_icons[mActivity.getDeliveryUpgrade()]+".png");
			}
			catch (Exception ex)
			{
				
			}
			
			deliverers[deliverer] = new AnimatedElement(
				mActivity, MainActivity.ambulance_pics[mActivity.getDeliveryUpgrade()],
				0.25f + deliverer*0.5f, map.getY(0)/height - 0.2233073f*width/height,
				width, height, 0, 0
			);
		}
		
		loadLevelUp(ratio, width, height);
	}

	// show the victory panel
	public void onVictory()
	{
		// Reuses the level-up fields with the victory panel. isvictory makes onDraw write the
		// victory text.
		float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
		float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
		float ratio = width/height;
		
		// Same blended panel centre as loadLevelUp, in logical pixels.
		float scale = height*(0.40185547f * (1 - ((height/width - 4.0f/3.0f)*9)/4.0f) + 0.38484073f * (height/width - 4.0f/3.0f)*9/4.0f);
		
		mActivity.pause();
		
		leveluppanel = new AnimatedElement(mActivity, "panel_victory",
				1.0f/2.0f, scale/height + 610.0f/2560.0f*ratio, 
				width, height, 0, last_time);
		
		levelupowner = new AnimatedElement(mActivity, "shop_and_owner",
				1.0f/2.0f, scale/height - 0.140625f*ratio,
				width, height, 0, last_time);
		
		levelupok = new AnimatedElement(mActivity, "button_dialogueok",
				1.0f/2.0f, scale/height + 1080.0f/2560.0f*ratio,
				width, height, 0, last_time);
		
		menus.addAll(new AnimatedElement[]{levelupowner, leveluppanel, levelupok});
		
		leveluploaded = true;
		isvictory = true;
	}

	// check and load dialogue box for specified message
	public boolean checkMessage(int msg)
	{
		// Numbers below 100 are not handled here. The rest index the tutorial tables after
		// subtracting 100.
		if (msg < 100)
			return false;
		
		msg -= 100;

		// Each message is shown only once, tracked by a msg_ preference per index.
		if (mActivity.getSharedPref().getBoolean("msg_" + msg, false))
			return false;
		
		last_dialog = msg + 100;
		
		// these messages are followed by one more dialogue
		if (msg == 15)
			dialog_seq = 1;
		else if (msg == 24)
			dialog_seq = 1;
		else if (msg == 35)
			dialog_seq = 1;
		else if (msg == 37)
			dialog_seq = 1;
		else if (msg == 39)
			dialog_seq = 1;
		
		float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
		float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
		float ratio = width/height;
		String img = "dialogue_admin";
		
		// TUTORIAL_SPEAKER picks the portrait. Values 1 to 3 select specific speakers, and
		// anything else uses the admin portrait.
		switch (C2MValues.TUTORIAL_SPEAKER[msg])
		{
		case 1:
			img = "dialogue_doctor";
			break;
		case 2:
			img = "dialogue_dispatcher";
			break;
		case 3:
			img = "dialogue_unhappyadmin";
			break;
		default:
			img = "dialogue_admin";
		}
		
		mActivity.playSound("dialogue_popup");
		loadDialog(ratio, width, height, img, C2MValues.TUTORIAL_DIALOG[mActivity.getLanguage()][msg]);
		
		// The message is marked shown only after its dialogue is loaded, then true reports that a
		// dialogue opened.
		mActivity.getPrefEditor().putBoolean("msg_" + msg, true);
		mActivity.getPrefEditor().commit();
		
		return true;
	}
	
	public void onDraw(GraphicsContainer canvas)
	{
		// Game time from the activity drives the animations. The options overlay below switches to
		// wall-clock time while paused.
		long now = mActivity.getTime();
		
		float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
		float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
		float ratio = width/height;
		
		// The first frame builds the layout, because only then are the canvas sizes known.
		if (!loaded)
			loadResources(ratio, width, height);

		mActivity.refresh(now);
		
		// Level 3 tutorial prompts. While deliverer 0 is home (state 2 or less), message 35 shows
		// once. After that, if orders wait and no deliverer is choosing, message 56 shows in the
		// first half of each 5 s cycle. In the second half its shown flag is cleared so it can
		// appear again. For example, now%5000 = 1200 shows it and 3700 resets it. When deliverer 0
		// is out, message 37 shows.
		if (mActivity.getLevel() == 3 && !mActivity.isPaused())
		{
			if (mActivity.getDeliveryState(0) <= 2)
			{
				if (!checkMessage(135))
					if (on_delivery == -1 && mActivity.getOrders().size() > 0)
						if (now%5000 < 2500)
							checkMessage(156);
						else
						{
							mActivity.getPrefEditor().putBoolean("msg_56", false);
							mActivity.getPrefEditor().commit();
						}
			}
			else checkMessage(137);
		}
		
		// Tile size is the distance between the centres of rows 0 and 1. It is used for both width
		// and height of the order squares.
		float house_h = (houses[1][0].getY(0) - houses[0][0].getY(0)), house_w = house_h;
		
		int deliverer_count = mActivity.getDeliverers();
		
		for (int i=0; i<deliverer_count; i++)
		{
			// States 0 to 2 mean the vehicle is home. If it is still marked out, its return
			// animation is started 4800 ms in the past so it is that far along. States 3 to 5
			// start the departure animation once, guarded by isAnimatingOut.
			switch (mActivity.getDeliveryState(i))
			{
			case 0:
			case 1:
			case 2:
				if (deliverers[i].isAnimatingOut())
					deliverers[i].animate(AnimatedElement.Animation.TOP_SLOW, now - 4800);
				break;
				
			case 3:
			case 4:
			case 5:
				if (!deliverers[i].isAnimatingOut())
				{
					deliverers[i].animate(AnimatedElement.Animation.TOP_SLOW, now);
					deliverers[i].animateOut(now);
				}
				checkMessage(12);
				break;
			}
		}

		canvas.setColor(0xff6e6e6e);
		
		for (int i=0; i<aelist.size(); i++)
		{
			// darken the map while a destination is being chosen
			if (on_delivery >= 0)
				((AnimatedElement)aelist.get(i)).setFilter(MenuView.filter_dark);
			
			((AnimatedElement)aelist.get(i)).render(canvas, now);
			
			// The dark filter is cleared right after rendering so the shared elements keep no
			// filter outside destination choice.
			if (on_delivery >= 0)
				((AnimatedElement)aelist.get(i)).setFilter(null);
		}
		
		// Siren lights alternate every LIGHT_FLASH_TIME while deliverer 0 or 1 is out.
		if (mActivity.getDeliveryState(0) > 2 || mActivity.getDeliveryState(1) > 2)
		{
			if (now%(LIGHT_FLASH_TIME*2) < LIGHT_FLASH_TIME)
				lights1.render(canvas, now);
			else lights2.render(canvas, now);
		}
		
		// Only deliverer 0's vehicle is drawn, and only while its centre is below the lights'
		// centre.
		if (deliverers[0] != null && deliverers[0].getY(now) > lights1.getY(now))
		deliverers[0].render(canvas, now);
		
		// The countdown list holds the pending orders plus each deliverer's undelivered items.
		// Item 1 is added only when it differs from item 0, so a single-item load is not drawn
		// twice.
		drawlist.clear();
		drawlist.addAll(mActivity.getOrders());
		
		for (int i=0; i<deliverer_count; i++)
			if (mActivity.getDeliveryItem(i, 0) != null)
			{
				if (!mActivity.getDeliveryItem(i, 0).isDelivered())
					drawlist.add(mActivity.getDeliveryItem(i, 0));
				
				if (mActivity.getDeliveryItem(i, 0) != mActivity.getDeliveryItem(i, 1) && !mActivity.getDeliveryItem(i, 1).isDelivered())
					drawlist.add(mActivity.getDeliveryItem(i, 1));
			}

		for (int i=0; i<drawlist.size(); i++)
		{
			AnimatedElement house = houses[((AnimatedOrder)drawlist.get(i)).getRow()][((AnimatedOrder)drawlist.get(i)).getColumn()];
			
			// pct is four times the remaining value, and each side of the border covers one unit
			// of it. For a remaining value of 0.625, pct is 2.5: the top and right sides are full,
			// the bottom is half its length (2500 clamps to (2.5 − 2)), and the left has zero
			// height (clamped to 3000 − 3).
			float pct = 4*((AnimatedOrder)drawlist.get(i)).getRemaining(now);
			
			canvas.setColor(0xffffffff);
			canvas.fillRect((int)(house.getX(0) - house_w*TIME_RADIUS), (int)(house.getY(0) - house_h*TIME_RADIUS), (int)(house_w*TIME_RADIUS*2), (int)(house_h*TIME_RADIUS*2));
			
			// Darker red marks tiles that cannot be picked during destination choice.
			if (house.getFilter() == filter_dark)
				canvas.setColor(0xff440000);
			else canvas.setColor(0xffff0000);
			
			// draw the time remaining as a border running around the house
			canvas.fillRect(
				(int)(house.getX(0) - house_w*OUT_RADIUS), (int)(house.getY(0) - house_h*OUT_RADIUS),
				(int)(house_w*Math.min(1000, (int)(pct*1000)) / 1000.0f*OUT_RADIUS*2), (int)(house_w*0.05f)
			);
			canvas.fillRect(
				(int)(house.getX(0) + house_w*0.375f), (int)(house.getY(0) - house_h*OUT_RADIUS),
				(int)(house_w*0.05f), (int)(house_h*(Math.min(2000, Math.max(1000, (int)(pct*1000))) / 1000.0f - 1)*OUT_RADIUS*2)
			);
			canvas.fillRect(
				(int)(house.getX(0) - house_w*(Math.min(3000, Math.max(2000, (int)(pct*1000))) / 1000.0f - 2.5f)*OUT_RADIUS*2),
				(int)(house.getY(0) + house_h*TIME_RADIUS - house_w*0.025f), (int)(house_w*(Math.min(3000, Math.max(2000, (int)(pct*1000))) / 1000.0f - 2)*OUT_RADIUS*2),
				(int)(house_w*0.05f)
			);
			canvas.fillRect(
				(int)(house.getX(0) - house_w*OUT_RADIUS), (int)(house.getY(0) - house_h*(Math.max(3000, (int)(pct*1000)) / 1000.0f - 3.5f)*OUT_RADIUS*2),
				(int)(house_w*0.05f), (int)(house_h*(Math.max(3000, (int)(pct*1000)) / 1000.0f - 3)*OUT_RADIUS*2)
			);
			
			// The exclamation mark flashes on order tiles while deliverer 0 is home.
			if (now%(LIGHT_FLASH_TIME*2) < LIGHT_FLASH_TIME && mActivity.getDeliveryState(0) <= 2)
				canvas.drawImage(exclamation, (int)house.getX(now), (int)house.getY(now), Graphics.VCENTER|Graphics.HCENTER);
		}
		
		// draw the routes for each delivery
		for (int i=0; i<deliverer_count; i++)
		{
			// Each deliverer index up to 4 has its own route colour.
			switch (i)
			{
			case 0:
				canvas.setColor(0xff0066cc);
				break;
			case 1:
				canvas.setColor(0xffbb0000);
				break;
			case 2:
				canvas.setColor(0xff00bb00);
				break;
			case 3:
				canvas.setColor(0xffbbbb00);
				break;
			case 4:
				canvas.setColor(0xffff00ff);
				break;
			}
			// Routes start half a tile below house [0][0]. Each deliverer's route is shifted by 2%
			// of a tile more than the previous one so the routes do not overlap.
			canvas.translate((int)(houses[0][0].getX(0) + house_w*0.02f*(2+i)), (int)(houses[0][0].getY(0) + house_h*(0.5f+0.02f*(2+i))));
			// Columns lie further apart than rows, so x is scaled by the column spacing.
			mActivity.getPath(i).render(canvas, (houses[0][1].getX(0) - houses[0][0].getX(0))*0.04f, house_h*0.04f);
			// Subtracting the current translation returns the origin to zero rather than undoing
			// just the last step.
			canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		}
		
		// draw each delivery person
		for (int i = 0; i<deliverer_count; i++)
		{
			// Uses the same grid formula as the house tiles, but with the deliverer's grid
			// position.
			canvas.translate(
					(int)((0.1f + 0.2f*mActivity.getDeliveryX(i))*5.0f/5.0f*width),
					(int)(((skimap.getY(now) + skimap.getHeight()*mActivity.getCanvas().getHFactor()*476.0f/1612.0f)/height + ratio*(0.15f*mActivity.getDeliveryY(i) - 0.6f)*5.0f/5.0f)*height)
			);
			
			// Pixels are copied from the icon every frame. Rotation 1 is a flip then a transpose,
			// 2 is only a flip, and 3 is only a transpose.
			int[] rgb = new int[delivery[i].getWidth()*delivery[i].getHeight()], out = new int[rgb.length];
			delivery[i].getRGB(rgb, 0, delivery[i].getWidth(), 0, 0, delivery[i].getWidth(), delivery[i].getHeight());
			
			// flip vertically for rotations 1 and 2
			if (mActivity.getDeliverRot(i) == 1 || mActivity.getDeliverRot(i) == 2)
			{
				for (int k=0; k<delivery[i].getHeight(); k++)
					for (int j=0; j<delivery[i].getWidth(); j++)
						out[k*delivery[i].getWidth() + j] = rgb[(delivery[i].getHeight() - k - 1)*delivery[i].getWidth() + j];
				
				for (int k=0; k<delivery[i].getHeight(); k++)
					for (int j=0; j<delivery[i].getWidth(); j++)
						rgb[k*delivery[i].getWidth() + j] = out[k*delivery[i].getWidth() + j];
			}
			
			// transpose for odd rotations
			if (mActivity.getDeliverRot(i)%2 == 1)
			{
				// Output index n is read as row n/h, column n%h of an image h wide. The source
				// pixel is row n%h, column n/h. With w = 3 and h = 2, n = 1 reads source index 3
				// (row 1, column 0).
				for (int k=0; k<delivery[i].getHeight(); k++)
					for (int j=0; j<delivery[i].getWidth(); j++)
						out[k*delivery[i].getWidth() + j] = rgb[delivery[i].getWidth()*((k*delivery[i].getWidth() + j)%delivery[i].getHeight()) + (k*delivery[i].getWidth() + j)/delivery[i].getHeight()];
				
				for (int k=0; k<delivery[i].getHeight(); k++)
					for (int j=0; j<delivery[i].getWidth(); j++)
						rgb[k*delivery[i].getWidth() + j] = out[k*delivery[i].getWidth() + j];
			}
			
			// Odd rotations swap width and height for the rebuilt image.
			if (mActivity.getDeliverRot(i)%2 == 1)
				canvas.drawImage(Image.createRGBImage(rgb, delivery[i].getHeight(), delivery[i].getWidth(), true), 0, 0, Graphics.VCENTER|Graphics.HCENTER);
			else
				canvas.drawImage(Image.createRGBImage(rgb, delivery[i].getWidth(), delivery[i].getHeight(), true), 0, 0, Graphics.VCENTER|Graphics.HCENTER);
			
			canvas.translate(
				-(int)((0.1f + 0.2f*mActivity.getDeliveryX(i))*5.0f/5.0f*width),
				-(int)(((skimap.getY(now) + skimap.getHeight()*mActivity.getCanvas().getHFactor()*476.0f/1612.0f)/height + ratio*(0.15f*mActivity.getDeliveryY(i) - 0.6f)*5.0f/5.0f)*height)
			);
		}

		// An open upgrade or dialogue panel keeps the game paused every frame.
		if (upgradeloaded || dialogloaded)
			mActivity.pause();
		
		// the option menu is drawn separately below
		if (!options_loaded)
		{
			
			// While the options are loaded, menus is drawn later using wall-clock time.
			for (int i=0; i<menus.size(); i++)
				((AnimatedElement)menus.get(i)).render(canvas, now);
		}
		
		if (leveluploaded)
		{
			if (isvictory)
			{
				// Each text is centred by subtracting half its measured width. Every translate is
				// then undone with the exact negated offsets.
				canvas.translate(
						(int)(width/2 - mActivity.getBrady().measure(C2MValues.TEXT_CONGRATULATIONS[mActivity.getLanguage()])/2),
						(int)(leveluppanel.getY(now) - 0.20507812f*width)
				);
				mActivity.getBrady().renderString(canvas, 0xff007788, C2MValues.TEXT_CONGRATULATIONS[mActivity.getLanguage()]);
				canvas.translate(
						-(int)(width/2 - mActivity.getBrady().measure(C2MValues.TEXT_CONGRATULATIONS[mActivity.getLanguage()])/2),
						-(int)(leveluppanel.getY(now) - 0.20507812f*width)
				);

				// Victory lines are spaced 70 units on a 2048 scale, multiplied by 4/3 of the
				// width.
				for (int i=0; i<C2MValues.TEXT_VICTORY[mActivity.getLanguage()].length; i++)
				{
					canvas.translate(
						(int)(width/2 - mActivity.getKomika().measure(C2MValues.TEXT_VICTORY[mActivity.getLanguage()][i].toUpperCase())/2),
						(int)(leveluppanel.getY(now) + (-181.0f + 70.0f*i)/2048.0f*4.0f/3.0f*width)
					);
					mActivity.getKomika().renderString(canvas, 0xffffffff, C2MValues.TEXT_VICTORY[mActivity.getLanguage()][i].toUpperCase());
					canvas.translate(
						-(int)(width/2 - mActivity.getKomika().measure(C2MValues.TEXT_VICTORY[mActivity.getLanguage()][i].toUpperCase())/2),
						-(int)(leveluppanel.getY(now) + (-181.0f + 70.0f*i)/2048.0f*4.0f/3.0f*width)
					);
				}
			}
			else
			{
				canvas.translate(
						(int)(width/2 - mActivity.getBrady().measure(C2MValues.TEXT_CONGRATULATIONS[mActivity.getLanguage()])/2),
						(int)(leveluppanel.getY(now) - 0.17317708f*width)
				);
				mActivity.getBrady().renderString(canvas, 0xff007788, C2MValues.TEXT_CONGRATULATIONS[mActivity.getLanguage()]);
				canvas.translate(
						-(int)(width/2 - mActivity.getBrady().measure(C2MValues.TEXT_CONGRATULATIONS[mActivity.getLanguage()])/2),
						-(int)(leveluppanel.getY(now) - 0.17317708f*width)
				);
				
				canvas.translate(
						(int)(width/2 - mActivity.getBrady().measure(C2MValues.TEXT_REACHED_LEVEL[mActivity.getLanguage()])/2),
						(int)(leveluppanel.getY(now) - 0.10221354f*width)
				);
				mActivity.getBrady().renderString(canvas, 0xff000000, C2MValues.TEXT_REACHED_LEVEL[mActivity.getLanguage()]);
				canvas.translate(
						-(int)(width/2 - mActivity.getBrady().measure(C2MValues.TEXT_REACHED_LEVEL[mActivity.getLanguage()])/2),
						-(int)(leveluppanel.getY(now) - 0.10221354f*width)
				);
				
				canvas.translate(
						(int)(width/2 - mActivity.getCartoon().measure(String.valueOf(mActivity.getLevel()))/2),
						(int)(leveluppanel.getY(now) - 0.022786459f*width)
				);
				mActivity.getCartoon().renderString(canvas, 0xff007788, String.valueOf(mActivity.getLevel()));
				canvas.translate(
						-(int)(width/2 - mActivity.getCartoon().measure(String.valueOf(mActivity.getLevel()))/2),
						-(int)(leveluppanel.getY(now) - 0.022786459f*width)
				);
			}
		}
		else if (dialogloaded)
		{
			for (int i=0; i<menus.size(); i++)
				((AnimatedElement)menus.get(i)).render(canvas, now);
			
			// draw character name
			canvas.translate((int)(width*159.0f/1536.0f), (int)(bwood.getY(0) - 0.71875f*width));
			
			// The name is chosen by reference comparison. It matches because dialog_res is set
			// from these same string literals.
			if (dialog_res == "dialogue_admin")
				mActivity.getCartoon().renderString(canvas, 0xffffffff, C2MValues.CHARACTER_NAMES[mActivity.getLanguage()][0]);
			else if (dialog_res == "dialogue_doctor")
				mActivity.getCartoon().renderString(canvas, 0xffffffff, C2MValues.CHARACTER_NAMES[mActivity.getLanguage()][1]);
			else if (dialog_res == "dialogue_dispatcher")
				mActivity.getCartoon().renderString(canvas, 0xffffffff, C2MValues.CHARACTER_NAMES[mActivity.getLanguage()][2]);
			else if (dialog_res == "dialogue_unhappyadmin")
				mActivity.getCartoon().renderString(canvas, 0xffffffff, C2MValues.CHARACTER_NAMES[mActivity.getLanguage()][3]);
			
			canvas.translate(-(int)(width*159.0f/1536.0f), -(int)(bwood.getY(0) - 0.71875f*width));
			
			// draw some dialogue
			canvas.translate(	(int)(width*195.0f/1536.0f),
							(int)(bwood.getY(0) - 0.5807292f*width)	);
			// Up to three lines are shown, starting at dialog_index.
			mActivity.getKomika().renderString(canvas, 0xff000000, dialog_lines[dialog_index]);
			canvas.translate(	-(int)(width*195.0f/1536.0f),
							-(int)(bwood.getY(0) - 0.5807292f*width)	);
			
			if (dialog_lines.length > dialog_index + 1)
			{
				canvas.translate(	(int)(width*195.0f/1536.0f),
								(int)(bwood.getY(0) - 0.52213544f*width)	);
				mActivity.getKomika().renderString(canvas, 0xff000000, dialog_lines[dialog_index+1]);
				canvas.translate(	-(int)(width*195.0f/1536.0f),
								-(int)(bwood.getY(0) - 0.52213544f*width)	);
			}
			
			if (dialog_lines.length > dialog_index + 2)
			{
				canvas.translate(	(int)(width*195.0f/1536.0f),
								(int)(bwood.getY(0) - 0.46354166f*width)	);
				mActivity.getKomika().renderString(canvas, 0xff000000, dialog_lines[dialog_index+2]);
				canvas.translate(	-(int)(width*195.0f/1536.0f),
								-(int)(bwood.getY(0) - 0.46354166f*width)	);
			}
		}
		else if (upgradeloaded)
		{
			// The heading is centred on the canvas panel and placed 42% of the panel's scaled
			// height above its centre.
			canvas.translate(
				(int)(upcanv.getX(0) - mActivity.getCartoon().measure(C2MValues.TEXT_UPGRADE_AVAILABLE[mActivity.getLanguage()])/2),
				(int)(upcanv.getY(0) - upcanv.getHeight()*mActivity.getCanvas().getHFactor()*0.42f)
			);
			
			mActivity.getCartoon().renderString(canvas, 0xff000000, C2MValues.TEXT_UPGRADE_AVAILABLE[mActivity.getLanguage()]);
			
			canvas.translate(
				-(int)(upcanv.getX(0) - mActivity.getCartoon().measure(C2MValues.TEXT_UPGRADE_AVAILABLE[mActivity.getLanguage()])/2),
				-(int)(upcanv.getY(0) - upcanv.getHeight()*mActivity.getCanvas().getHFactor()*0.42f)
			);
			
			String sum[] = new String[4];
			sum[0] = C2MValues.TEXT_DELIVERY_SPEED[mActivity.getLanguage()];
			sum[1] = C2MValues.TEXT_UPTO_1[mActivity.getLanguage()] + C2MValues.TEXT_AMBULANCE[mActivity.getLanguage()] + C2MValues.TEXT_UPTO_2[mActivity.getLanguage()];
			sum[2] = C2MValues.TEXT_UPGRADE_COST[mActivity.getLanguage()] + "  $" + upgrade_cost;
			sum[3] = C2MValues.TEXT_YOUR_CASH[mActivity.getLanguage()] + "   $" + mActivity.getMoney();
			
			float diff[] = new float[4];
			diff[0] = -0.790f;
			diff[1] = -0.615f;
			diff[2] =  0.521f;
			diff[3] =  0.685f;
			
			// The final offsets, in image heights from upimg's centre, are −0.530, −0.355, 0.681
			// and 0.845.
			for (int i=0; i<diff.length; i++)
				if (i < 2)
					diff[i] += 0.260f;
				else
					diff[i] += 0.160f;
			
			for (int i=0; i<4; i++)
			{
				// Each summary line is centred under the upgrade image.
				canvas.translate(	(int)upimg.getX(0) - mActivity.getBrady().measure(sum[i])/2,
								(int)(upimg.getY(0) + upimg.getHeight()*mActivity.getCanvas().getHFactor() * diff[i])	);
				mActivity.getBrady().renderString(canvas, 0xff000000, sum[i]);
				canvas.translate(	-(int)upimg.getX(0) + mActivity.getBrady().measure(sum[i])/2,
								-(int)(upimg.getY(0) + upimg.getHeight()*mActivity.getCanvas().getHFactor() * diff[i])	);
			}
		}

		// set when an option menu element is still animating
		int flag = 0;
		
		// The options overlay shows whenever the game is paused with no other panel. It is built
		// on demand if pausing came from elsewhere.
		if (mActivity.isPaused() && !upgradeloaded && !dialogloaded && !leveluploaded)
		{		
			long paused_now = System.currentTimeMillis();
			
			if (!options_loaded)
				loadOptions(ratio, width, height, paused_now);
			
			for (int i=0; i<menus.size(); i++)
			{
				// flag becomes 1 when any overlay element reports it is still animating.
				if (!((AnimatedElement)menus.get(i)).render(canvas, paused_now))
					flag = 1;
			}
			
			// The title shifts down by height·(1 − ratio·4/3), the same shift as in loadOptions
			// but in pixels.
			canvas.translate(
					(int)(optioncanv.getX(paused_now) - mActivity.getCartoon().measure(C2MValues.TEXT_PAUSED[mActivity.getLanguage()])/2),
					(int)(width*408.0f/1536.0f + height*(1 - width/height*4.0f/3.0f))
			);
			
			mActivity.getCartoon().renderString(canvas, 0xff007788, C2MValues.TEXT_PAUSED[mActivity.getLanguage()]);
			
			canvas.translate(
					-(int)(optioncanv.getX(paused_now) - mActivity.getCartoon().measure(C2MValues.TEXT_PAUSED[mActivity.getLanguage()])/2),
					-(int)(width*408.0f/1536.0f + height*(1 - width/height*4.0f/3.0f))
			);
			
			canvas.translate(
				(int)(quit.getX(paused_now) - mActivity.getBrady().measure(C2MValues.TEXT_QUIT_GAME[mActivity.getLanguage()])/2),
				(int)(quit.getY(paused_now) - mActivity.getCanvas().getRZHeight()*7/320/2)
			);
			
			mActivity.getBrady().renderString(canvas, 0xffffffff, C2MValues.TEXT_QUIT_GAME[mActivity.getLanguage()]);
			
			canvas.translate(
				-(int)(quit.getX(paused_now) - mActivity.getBrady().measure(C2MValues.TEXT_QUIT_GAME[mActivity.getLanguage()])/2),
				-(int)(quit.getY(paused_now) - mActivity.getCanvas().getRZHeight()*7/320/2)
			);
		}
		
		// Frames are requested continuously while the game runs. Once the paused overlay settles,
		// redraws stop until some input invalidates.
		if (!mActivity.isPaused() || flag != 0)
			mActivity.invalidate();

		// Elements created by touch handlers start from this frame's time.
		last_time = now;
	}
	
	public boolean onTouchEvent(MotionEvent e)
	{
		// Touch coordinates are divided by the screen size before inRange. Press selects one
		// control, drag cancels it if the pointer leaves, and release runs it.
		int action = e.getAction();
		
		mActivity.invalidate();
		
		if (!loaded)
			return false;
		
		switch (action)
		{
		case 2: // press
			
			// An open level-up, dialogue or upgrade panel swallows every press except on its own
			// buttons.
			if (leveluploaded)
			{
				if (levelupok.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.LEVELUP_OK;
					levelupok.setFilter(MenuView.filter_dark);
					mActivity.playSound("standard_click");
				}
				
				return true;
			}
			
			if (dialogloaded)
			{
				if (dialog_btn.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.DIALOG;
					dialog_btn.setFilter(MenuView.filter_dark);
					mActivity.playSound("standard_click");
				}
				
				return true;
			}
			
			if (upgradeloaded)
			{
				if (upback.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.UP_BACK;
					upback.setFilter(MenuView.filter_dark);
					mActivity.playSound("standard_click");
				}
				else if (upupgrade.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.UP_UPGRADE;
					upupgrade.setFilter(MenuView.filter_dark);
					mActivity.playSound("confirm_upgrade");
				}
				
				return true;
			}
			
			if (pause.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
			{
				select_option = MenuOption.PAUSE;
				pause.setFilter(MenuView.filter_dark);
				mActivity.playSound("standard_click");
				
				return true;
			}
			
			// While paused, only the options buttons respond.
			if (mActivity.isPaused())
			{
				if (options_loaded)
				{
					if (quit.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
					{
						select_option = MenuOption.QUIT;
						quit.setFilter(MenuView.filter_dark);
						mActivity.playSound("standard_click");
					}
					else if (sound.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
					{
						select_option = MenuOption.SOUND;
						sound.setFilter(MenuView.filter_dark);
						
						mActivity.playSound("standard_click");
					}
					else if (back.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
					{
						select_option = MenuOption.BACK;
						back.setFilter(MenuView.filter_dark);
						
						mActivity.playSound("standard_click");
					}
				}
				
				return true;
			}
			
			else
			{
				if (kitchen.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.KITCHEN;
					kitchen.setFilter(MenuView.filter_dark);
					mActivity.playSound("standard_click");
				}
				
				else if (appplus != null && appplus.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.PLUS;
					appplus.setFilter(MenuView.filter_dark);
					mActivity.playSound("standard_click");
				}
				
				else
				{
					int i = 0;
					
					for (i=0; i<deliverers.length; i++)
					{
						if (deliverers[i] == null)
							break;
						
						if (deliverers[i].inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
						{
							// A deliverer can be pressed only while the first order is still
							// untaken.
							if (mActivity.getOrders().size() > 0 && ((AnimatedOrder)mActivity.getOrders().get(0)).isTaken() == false)
							{
								select_option = MenuOption.DELIVERY;
								deliverers[i].setFilter(MenuView.filter_dark);
								select_delivery = i;
								
								mActivity.playSound("standard_click");
								return true;
							}
						}
					}
					
					if (on_delivery != -1)
					{
						for (i=0; i<houses.length; i++)
						{
							for (int j=0; j<houses[i].length; j++)
								if (houses[i][j].inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
								{
									// Only lit tiles, meaning tiles with untaken orders, can be
									// picked.
									if (houses[i][j].getFilter() != filter_light)
										continue;
									
									select_option = MenuOption.HOUSE;
									houses[i][j].setFilter(filter_dark);
									select_housej = j;
									select_housei = i;
									
									mActivity.playSound("standard_click");
									return true;
								}
						}
					}
				}
				
				return true;
			}
			
		case 1: // release
			
			switch (select_option)
			{
			case MenuOption.KITCHEN:
				
				// With a panel open, releasing the kitchen button only clears its filter.
				if (!leveluploaded && !upgradeloaded && !dialogloaded)
					mActivity.openKitchen();
				else
					kitchen.setFilter(null);
				
				break;
			case MenuOption.DELIVERY:
				
				deliverers[select_delivery].setFilter(null);
				
				if (!leveluploaded && !upgradeloaded && !dialogloaded)
				{
					// Pressing the deliverer that is already choosing cancels the choice and
					// clears every tile.
					if (select_delivery == on_delivery)
					{
						on_delivery = -1;
						select_delivery = -1;
						
						for (int i=0; i<houses.length; i++)
							for (int j=0; j<houses[i].length; j++)
								houses[i][j].setFilter(null);
					}
					else
					{
						// Starting a choice darkens every tile, then lights each tile with an
						// untaken order.
						checkMessage(155);
						
						for (int i=0; i<houses.length; i++)
							for (int j=0; j<houses[i].length; j++)
								houses[i][j].setFilter(filter_dark);
						
						for (int k=0; k<mActivity.getOrders().size(); k++)
						{
							if (!((AnimatedOrder)mActivity.getOrders().get(k)).isTaken())
								houses[((AnimatedOrder)mActivity.getOrders().get(k)).getRow()]
								     [((AnimatedOrder)mActivity.getOrders().get(k)).getColumn()].setFilter(filter_light);
						}
						
						on_delivery = select_delivery;
						select_delivery = -1;
						dest_housej = -1;
						dest_housei = -1;
					}
				}
				
				break;
			case MenuOption.HOUSE:
				
				if (!leveluploaded && !upgradeloaded && !dialogloaded)
				{
					// With two different items aboard and no first destination yet, this press
					// records the first destination. If it is item 1's tile, the activity's
					// swapDeliveryOrder is called.
					if (mActivity.getDeliveryItem(on_delivery, 1) != mActivity.getDeliveryItem(on_delivery, 0) && dest_housei == -1)
					{
						dest_housej = select_housej;
						dest_housei = select_housei;
						
						select_housej = -1;
						select_housei = -1;
						
						houses[dest_housei][dest_housej].setFilter(filter_dark);
						
						if (mActivity.getDeliveryItem(on_delivery, 1).getRow() == dest_housei && mActivity.getDeliveryItem(on_delivery, 1).getColumn() == dest_housej)
							mActivity.swapDeliveryOrder(on_delivery);
					}
					else
					{
						// Otherwise every order at the chosen tile is loaded onto the deliverer
						// and marked taken. The deliverer is then sent out and all selection state
						// resets.
						for (int i=0; i<houses.length; i++)
							for (int j=0; j<houses.length; j++)
								houses[i][j].setFilter(null);
						
						for (int k=0; k<mActivity.getOrders().size(); k++)
						{
							if (	((AnimatedOrder)mActivity.getOrders().get(k)).getRow() == select_housei &&
									((AnimatedOrder)mActivity.getOrders().get(k)).getColumn() == select_housej	)
							{
								mActivity.addToDelivery(on_delivery, (AnimatedOrder)mActivity.getOrders().get(k), last_time);
								((AnimatedOrder)mActivity.getOrders().get(k)).take();
							}
						}
						
						mActivity.sendOut(on_delivery);
						mActivity.getCanvas().setFocus(kitchen);
						select_housej = -1;
						select_housei = -1;
						dest_housej = -1;
						dest_housei = -1;
						on_delivery = -1;
					}
				}
				
				break;
			case MenuOption.PLUS:
				
				// Opens the upgrade panel with the name and cost for the current upgrade level.
				appplus.setFilter(null);
				
				if (!leveluploaded && !upgradeloaded && !dialogloaded)
				{
					float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
					float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
					float ratio = width/height;

					loadUpgrade(ratio, width, height, MainActivity.deliveryups[mActivity.getDeliveryUpgrade()], C2MValues.DELIVERY_UPGRADES[mActivity.getDeliveryUpgrade()*2 + 1]);
				}
				
				break;
			case MenuOption.UP_BACK:
				
				unloadUpgrade();
				mActivity.resume();
				mActivity.getCanvas().setFocus(kitchen);
				break;
				
			case MenuOption.UP_UPGRADE:
			{
				// After the upgrade, the button is removed and each deliverer is rebuilt with the
				// new vehicle and icon. Vehicles already out are put straight into their
				// animated-out state.
				mActivity.upgradeDelivery();
				
				menus.remove(appplus);
				
				appplus = null;
				
				float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
				float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
				
				unloadUpgrade();
				mActivity.resume();
				
				// reload the deliverers with the upgraded vehicle
				for (int k=0; k<mActivity.getDeliverers(); k++)
				{
					aelist.remove(deliverers[k]);
					
					delivery[k] = null;
					deliverers[k] = null;
					
					try
					{
						delivery[k] = Image.createImage("/"+MainActivity.delivery_icons[mActivity.getDeliveryUpgrade()]+".png");
					}
					catch (Exception ex)
					{
						
					}
					
					deliverers[k] = new AnimatedElement(
						mActivity, MainActivity.ambulance_pics[mActivity.getDeliveryUpgrade()],
						0.5f + k*0.5f, map.getY(0)/height - 0.2233073f*width/height,
						width, height, 0, 0
					);
					
					if (mActivity.getDeliveryState(k) > 2)
						deliverers[k].animateOut(0);
				}
				break;
			}
				
			case MenuOption.PAUSE:
				
				pause.setFilter(null);
				
				if (!leveluploaded && !upgradeloaded && !dialogloaded)
				{
					// If the options are already loaded, this press is a resume. Otherwise the
					// options fly in on the wall clock.
					mActivity.togglePause();
					if (options_loaded)
					{
						unloadOptions();
						break;
					}
					
					float hfactor = (float)mActivity.getCanvas().getRZWidth()/background.getWidth();
					float width = background.getWidth(), height = mActivity.getCanvas().getRZHeight()/hfactor;
					float ratio = width/height;
					
					loadOptions(ratio, width, height, System.currentTimeMillis());
				}
				
				break;
				
			case MenuOption.QUIT:
				
				mActivity.loadAll();
			    mActivity.openMainMenu();
				
				break;
				
			case MenuOption.SOUND:

				// Both preferences flip. The icon and the music follow sound_on.
				mActivity.getPrefEditor().putBoolean("sound_on", !mActivity.getSharedPref().getBoolean("sound_on", true));
				mActivity.getPrefEditor().putBoolean("music_on", !mActivity.getSharedPref().getBoolean("music_on", true));
				mActivity.getPrefEditor().commit();

				if (mActivity.getSharedPref().getBoolean("sound_on", true))
				{
					sound.setPNG("toggleon_sound");
					mActivity.getMusic().startMusic();
				}
				else
				{
					sound.setPNG("toggleoff_sound");
					mActivity.getMusic().stopMusic();
				}

				sound.setFilter(null);
				
				break;
				
			case MenuOption.BACK:
				
				unloadOptions();
				mActivity.resume();
				
				break;
				
			case MenuOption.DIALOG:
				
				// With 7 lines, the index goes 0, 3, 6, then 9. At 6 the button turns to OK, and
				// at 9 the dialogue closes.
				dialog_index += 3;
				
				if (dialog_lines.length > dialog_index)
				{
					if (dialog_lines.length <= dialog_index + 3)
						dialog_btn.setPNG("button_dialogueok");
					dialog_btn.setFilter(null);
				}
				else
				{
					unloadDialog();
				}
				
				break;
				
			case MenuOption.LEVELUP_OK:

				unloadLevelUp();
				break;
			}
			
			
			// Every release clears the selection and returns false.
			select_option = MenuOption.NONE; 
			
			return false;
			
		case 3: // drag
			
			switch (select_option)
			{
			case MenuOption.KITCHEN:
				
				if (!kitchen.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					kitchen.setFilter(null);
				}
				break;
				
			case MenuOption.DELIVERY:
				
				if (!deliverers[select_delivery].inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					deliverers[select_delivery].setFilter(null);
					select_delivery = -1;
				}
				
				break;
				
			case MenuOption.HOUSE:
				
				// Only lit tiles can be pressed, so a cancelled tile goes back to the light
				// filter.
				if (!houses[select_housei][select_housej].inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					houses[select_housei][select_housej].setFilter(filter_light);
					select_housej = -1;
					select_housei = -1;
				}
				
				break;
				
			case MenuOption.PLUS:
				
				if (!appplus.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					appplus.setFilter(null);
				}
				
				break;
				
			case MenuOption.UP_BACK:
				
				if (!upback.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					upback.setFilter(null);
				}
				
				break;
				
			case MenuOption.UP_UPGRADE:
				
				if (!upupgrade.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					upupgrade.setFilter(null);
				}
				
				break;
				
			case MenuOption.PAUSE:
				
				if (!pause.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					pause.setFilter(null);
				}
				
				break;
				
			case MenuOption.DIALOG:
				
				if (!dialog_btn.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					dialog_btn.setFilter(null);
				}
				
				break;
				
			case MenuOption.QUIT:
				
				if (!quit.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					quit.setFilter(null);
				}
				
				break;
				
			case MenuOption.SOUND:
				
				if (!sound.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					sound.setFilter(null);
				}
				
				break;
				
			case MenuOption.BACK:
				
				if (!back.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					back.setFilter(null);
				}
				
				break;
				
			case MenuOption.LEVELUP_OK:
				
				if (!levelupok.inRange(e.getX()/(float)mActivity.getCanvas().getRZWidth(), e.getY()/(float)mActivity.getCanvas().getRZHeight()))
				{
					select_option = MenuOption.NONE;
					levelupok.setFilter(null);
				}
				
				break;
			}
			
			// Drags are consumed whether or not they cancel a selection.
			return true;
		}
		
		return true;
	}
}
