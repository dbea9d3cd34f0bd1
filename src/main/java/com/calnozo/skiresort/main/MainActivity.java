/*
 * Runs a hospital-management game as a MIDlet, holding all game state and driving one background
 * thread that schedules canvas repaints. Startup is a chain of callbacks (first splash, second
 * splash, language, sound, main menu), and each step destroys the previous view and sets state.
 * loadAll reads level, money, points and upgrades from preferences and allocates the patient,
 * capacity and delivery arrays, so it must run before refresh or any patient or delivery method.
 * The menu, kitchen and map views call back into it for moves, upgrades, deliveries and
 * refresh(time), which advances treatment, spawns arrivals and moves vehicles. Game time comes
 * from getTime, which leaves out paused spans and caps how far it can jump per call.
 */
package com.calnozo.skiresort.main;

import com.calnozo.skiresort.animated.AnimatedOrder;
import com.calnozo.skiresort.animated.Patient;
import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.sounds.MenuMusic;
import com.calnozo.skiresort.utils.BMPFont;
import com.calnozo.skiresort.utils.List;
import com.calnozo.skiresort.utils.Path;
import com.calnozo.skiresort.utils.SharedPreferences;
import com.calnozo.skiresort.views.KitchenView;
import com.calnozo.skiresort.views.LanguageView;
import com.calnozo.skiresort.views.MapView;
import com.calnozo.skiresort.views.MenuView;
import com.calnozo.skiresort.views.SoundView;
import com.calnozo.skiresort.views.SplashC2MView;
import com.calnozo.skiresort.views.SplashRocktasticView;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet is also the Runnable for the repaint thread; startApp can start a fresh Thread on it
 * after a minimize.
 */
public class MainActivity extends MIDlet 
						implements Runnable
{
	/**
	 * Grid cell that vehicles return to, used by setPath and by the returning state in refresh.
	 */
	public static final int ENTRANCE_ROW = 4;
	public static final int ENTRANCE_COL = 2;
	/**
	 * The current repaint thread; run compares itself against this field, so a superseded thread
	 * returns on its next wait.
	 */
	private Thread thread;
	private MainCanvas canvas;
	/**
	 * Wall-clock time in ms when the next repaint is due; run sleeps until it is within 30 ms.
	 */
	private long invalidate_time;
	private boolean started = false;
	/**
	 * Volatile because pauseApp sets it from the platform's thread while the repaint thread reads
	 * it.
	 */
	private volatile boolean isminimized = false;
	private int state;
	private int level;
	private int money;
	private int points;
	/**
	 * start_time is shifted forward on resume so that getTime excludes paused spans; pause_time
	 * freezes getTime while paused.
	 */
	private long start_time;
	private long pause_time;
	/**
	 * Game time of the previous refresh; refresh uses the gap since then to move vehicles.
	 */
	private long refresh_time;
	/**
	 * Set by registerDimensions; the queue-position formulas divide by both values.
	 */
	private float width;
	private float height;
	/**
	 * Game time at which each booster becomes usable again; the initial value doubles as a marker
	 * in addPatient that the speed-up has never been used.
	 */
	private long next_speedup = C2MValues.BOOSTER_COOLDOWN_TIME;
	private long next_calmdown = C2MValues.BOOSTER_COOLDOWN_TIME;
	public static final float DOOR_OFFSET = 0.3f;
	
	/**
	 * One route per driver, rebuilt by setPath and read through getPath.
	 */
	private Path[] deliver_paths;
	private SharedPreferences shared_pref;
	private SharedPreferences.Editor pref_editor;
	
	/**
	 * Game time of the last spawn attempt; refresh waits 4000 ms between attempts.
	 */
	public long ltick_time = 0;
	/**
	 * Multiplier from grid units to path coordinates.
	 */
	public static final int PATH_SCALE = 25;
	public static final int MAX_LEVEL = 45;
	/**
	 * Image names indexed [location][upgrade level]: five locations, three levels each.
	 */
	public static final String[][] appimgs = {{"building_skirental_lvl1", "building_skirental_lvl2",
			"building_skirental_lvl3"}, {"building_trainer_lvl1", "building_trainer_lvl2", "building_trainer_lvl3"},
			{"building_clinic_lvl1", "building_clinic_lvl2", "building_clinic_lvl3"},
			{"building_spa_lvl1", "building_spa_lvl2", "building_spa_lvl3"},
			{"building_restaurant_lvl1", "building_restaurant_lvl2", "building_restaurant_lvl3"}};
	/**
	 * Highlighted counterparts of appimgs, with the same shape.
	 */
	public static final String[][] apphilite = {{"building_skirental_lvl1_hilite", "building_skirental_lvl2_hilite",
			"building_skirental_lvl3_hilite"},
			{"building_trainer_lvl1_hilite", "building_trainer_lvl2_hilite", "building_trainer_lvl3_hilite"},
			{"building_clinic_lvl1_hilite", "building_clinic_lvl2_hilite", "building_clinic_lvl3_hilite"},
			{"building_spa_lvl1_hilite", "building_spa_lvl2_hilite", "building_spa_lvl3_hilite"},
			{"building_restaurant_lvl1_hilite", "building_restaurant_lvl2_hilite", "building_restaurant_lvl3_hilite"}};
	public static final String[] delivery_icons = {"ambulance_topdown_lvl1", "ambulance_topdown_lvl2",
			"ambulance_topdown_lvl3"};
	public static final String[] deliveryups = {"ambulance_lvl2", "ambulance_lvl3"};
	public static final String[] ambulance_pics = {"ambulance_lvl1", "ambulance_lvl2", "ambulance_lvl3"};
	/**
	 * Per-location item tables indexed [location][item], rebuilt for the current level by
	 * setAvailableSlots.
	 */
	public static String[][] appitems;
	public static String[][] cookitems;
	public static String[][] cooknames;
	public static int[][] cookprices;
	/**
	 * Mirrors the stored "ptime" upgrade of each location, so the kitchen can pick the building
	 * image.
	 */
	private int[] appupgrades;
	private int delivery_upgrade;
	/**
	 * Vehicle positions in grid units, one entry per driver; the last* copies hold the previous
	 * tick for getDeliverRot.
	 */
	private float[] delivery_x;
	private float[] delivery_y;
	private float[] delivery_lastx;
	private float[] delivery_lasty;
	/**
	 * Speeds indexed by delivery upgrade (five entries), not by driver.
	 */
	private float[] delivery_hspeed;
	private float[] delivery_vspeed;
	/**
	 * Per driver: -1 locked, 0 idle and empty, 1 loaded with room for one more, 2 loaded, 3
	 * driving to the first order, 4 driving to the second, 5 returning to the entrance.
	 */
	private int[] delivery_state;
	/**
	 * [driver][slot]; while a driver carries a single order, both slots reference that same order.
	 */
	private AnimatedOrder[][] delivery_items;
	/**
	 * [location][slot] for six locations; index 5 is the waiting room and slot 0 is the patient
	 * under treatment.
	 */
	private Patient[][] patients;
	/**
	 * Slot counts for all six locations; proc_time and stress_cap cover only the five treatment
	 * locations, and stress_cap holds a fraction (1.5 for 150%).
	 */
	private int[] capacity;
	private int[] proc_time;
	private float[] stress_cap; 
	private List orders;
	private boolean screen_locked = false;
	
	/**
	 * Last value getTime returned, used to cap jumps.
	 */
	private long last_time = 0;
	private boolean paused = false;
	private BMPFont cartoon;
	public Image topbar;
	public Image wood;
	public Image pausebutton;
	public Image mapbutton;
	public Image kitchenbutton;
	private Image heart;
	
	private MenuView menu;
	private KitchenView kitchen;
	private LanguageView languageview;
	private MapView map;
	private SplashC2MView splashone;
	private SplashRocktasticView splashtwo;
	private SoundView soundview;
	private MenuMusic music;
	private BMPFont brady;
	private int language = 0;
	
    /**
     * Values for the state field; run stops looping once state is EXITING.
     */
    public class State {
    	public static final int OPENING		= 1;
    	public static final int MENU		= 2;
    	public static final int KITCHEN		= 3;
    	public static final int MAP			= 4;
    	public static final int EXITING		= 5;
    	public static final int SPLASH_1	= 6;
    	public static final int SPLASH_2	= 7;
    	public static final int SOUND	= 8;
    	public static final int LANGUAGE = 9;
    }
    
	/**
	 * showNotify also calls this, so the isminimized check keeps a second thread from starting
	 * when the app is merely shown again; after pauseApp the old thread has returned, so music and
	 * the thread are rebuilt.
	 */
	protected void startApp() throws MIDletStateChangeException 
	{
		if (!started)
		{
			started = true;
			init();
		}
		else
		{
			if (isminimized)
			{
				isminimized = false;
				if (music != null)
					music.kill();
				music = new MenuMusic(this, 50, 50);
				thread = new Thread(this);
				thread.start();
			}
		}
	}
	/**
	 * The canvas and the preference editor are created before the thread starts; state SPLASH_1
	 * makes the first repaints draw the first splash.
	 */
	private void init()
	{
		invalidate_time = System.currentTimeMillis();
        thread = new Thread(this);
        Display display = Display.getDisplay(this);
        canvas = new MainCanvas(this);
        display.setCurrent(canvas);
        canvas.setFullScreenMode(true);
        shared_pref = new SharedPreferences();
        pref_editor = shared_pref.edit();
		splashone = new SplashC2MView(this);
		state = State.SPLASH_1;
		thread.start();
	}
	public void splashTaskOne()
	{
		// getBrady and getKomika both return this font.
		brady = new BMPFont("brady",
				"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ:/+-x$'!.?()c@,\u00c1\u00c2\u00c0\u00c4\u00c3\u00aa\u00c7\u00c9\u00ca\u00c8\u00cd\u00a1\u00bf\u00d1\u00d3\u00d4\u00d6\u00d5\u00ba\u00da\u00db\u00dc");
	}
	public void splashTaskTwo()
	{
		cartoon = new BMPFont("cartoon",
				"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ,$\u00c1\u00c2\u00c0\u00c4\u00c3\u00aa\u00c7\u00c9\u00ca\u00c8\u00cd\u00bf\u00d1\u00d3\u00d4\u00d6\u00d5\u00ba\u00da\u00db\u00dc");
		
        // Game time starts counting here; loadAll later pauses it until the kitchen opens.
        start_time = System.currentTimeMillis();
	}
	
	/**
	 * Each completion callback destroys the finished view before creating the next one, so at most
	 * one startup view is alive at a time.
	 */
	public void onSplashOneComplete()
	{
		splashone.destroy();
		splashtwo = new SplashRocktasticView(this);
		state = State.SPLASH_2;
	}
	public void onSplashTwoComplete()
	{
		splashtwo.destroy();
		state = State.LANGUAGE;
		languageview = new LanguageView(this);
	}
	public void onLanguageComplete()
	{
		languageview.destroy();
		soundview = new SoundView(this);
		state = State.SOUND;
		// The language is read before loadAll, so that cooknames are filled in the chosen
		// language.
		language = getSharedPref().getInt("language", 0);
		loadAll();
		
	}
	public void onSoundComplete()
	{
		soundview.destroy();
		state = State.OPENING;
		// The first music instance is created here; playSound and the view switches use music, so
		// they need it to exist.
		music = new MenuMusic(this, 50, 50);
		music.startMusic();
		openMainMenu();
	}
	public SplashC2MView getSplashOne()
	{
		return splashone;
	}
	public SplashRocktasticView getSplashTwo()
	{
		return splashtwo;
	}
	public SoundView getSoundView()
	{
		return soundview;
	}
	public LanguageView getLanguageView()
	{
		return languageview;
	}
	/**
	 * Clears every stored value and restarts the clock, so loadAll falls back to level 1, no money
	 * and no points.
	 */
	public void resetAll()
	{
		getPrefEditor().clearAll();
		start_time = pause_time = System.currentTimeMillis();
		loadAll();
	}
	/**
	 * Allocation order matters: the speed arrays, item tables and delivery_state must exist before
	 * setAvailableSlots fills them.
	 */
	public void loadAll()
	{
		
		
		level = shared_pref.getInt("level", 1);
		money = shared_pref.getInt("money", 0);
		points = shared_pref.getInt("points", 0);
		orders = new List();
		patients = new Patient[6][];
		for (int i = 0; i < patients.length; i ++)
			patients[i] = new Patient[5];
		try{
			heart = Image.createImage("/floating_heart.png");	
		}
		catch (Exception ex)
		{}
		delivery_hspeed = new float[5];
		delivery_vspeed = new float[5];
		
		appitems = new String[5][];
		cookitems = new String[5][];
		cooknames = new String[5][];
		cookprices = new int[5][];
		
		// order_time is committed by the pause() call on the next line, which also stops the game
		// clock until openKitchen resumes it.
		pref_editor.putLong("order_time", getTime() + 3000L);
		pause();
		// a building's level is its speed upgrade
		appupgrades = new int[] {shared_pref.getInt("ptime0", 0),
			shared_pref.getInt("ptime1", 0),
			shared_pref.getInt("ptime2", 0),
			shared_pref.getInt("ptime3", 0),
			shared_pref.getInt("ptime4", 0)};
		delivery_upgrade = shared_pref.getInt("delivery_upgrade", 0);
		// the second driver starts locked until the delivery upgrade unlocks it
		delivery_state = new int[] {0, -1};
		// Capacities, stress caps, procedure times and item tables depend on the level that has
		// just been read.
		setAvailableSlots();
		// Both vehicles start at column 2.0, row 3.7 in grid units.
		delivery_x =  new float[] {2.0f, 2.0f};
		delivery_y =  new float[] {3.7f, 3.7f};
		delivery_lastx =  new float[] {2.0f, 2.0f};
		delivery_lasty =  new float[] {3.7f, 3.7f};
		delivery_items = new AnimatedOrder[2][2];
		deliver_paths = new Path[2];
		for (int i = 0; i < deliver_paths.length; i ++)
			deliver_paths[i] = new Path();
		refresh_time = getTime();
	}
	/**
	 * Repaints about every 100 ms until state becomes EXITING, then calls notifyDestroyed; along
	 * the way it pauses the game and music when the canvas is hidden.
	 */
	public void run()
	{
		while(state != State.EXITING)
		{
			try 
			{
				while(true)
				{
					// the thread ends while minimized, or once startApp has started a new one
					if (isminimized || thread != Thread.currentThread())
						return;
					// Example: with invalidate_time 100 ms ahead, the loop sleeps 50 ms, then
					// about 50 ms more, then breaks once the gap is at most 30; the 50 ms cap
					// keeps the minimize check responsive.
					long time_gap = invalidate_time
									- System.currentTimeMillis();
					if (time_gap <= 30) break;
					Thread.sleep(Math.min(50, time_gap));
				}
			}
			catch (Exception e) {}
			// The next repaint is scheduled 100 ms out unless invalidate or postInvalidateDelayed
			// changes it.
			invalidate_time = System.currentTimeMillis()
								+ 100;
			if (state == State.EXITING) break;
			canvas.repaint();
			if (!canvas.isShown())
			{
				pause();
				if (music != null)
					music.stopMusic();
			}
			else if (music != null)
			{
				music.startMusic();
			}
			else if (state == State.MENU || state == State.KITCHEN 
						|| state == State.MAP)
			{
				music = new MenuMusic(this, 50, 50);
				music.startMusic();
			}
		}
		notifyDestroyed();
	}
	/**
	 * Makes the waiting loop in run break on its next check.
	 */
	public void invalidate()
	{
		invalidate_time = System.currentTimeMillis();
	}
	public void postInvalidateDelayed(long millis)
	{
		invalidate_time = System.currentTimeMillis() + millis;
	}
	public MainCanvas getCanvas()
	{
		return canvas;
	}
	public int getState()
	{
		return state;
	}
	
	public int getLanguage()
	{
		return language;
	}
	/**
	 * Maps the language index to a locale tag; 0 and any unlisted value give en-GB.
	 */
	public String getBMGLang()
	{
		
    	switch (getLanguage())
    	{
    	case 1:
    		return "fr-FR";
    	case 2:
    		return "de-DE";
    	case 3:
    		return "pt-PT";
    	case 4:
    		return "es-ES";
    	}
    	return "en-GB";
	}
	public String getLanguageCode()
	{
		return "";
	}
	/**
	 * Rebuilds the per-location limits and item tables from preferences and the current level;
	 * addPoints and upgradeDelivery call it again after a change.
	 */
	private void setAvailableSlots()
	{
		capacity = new int[6];
		stress_cap = new float[5];
		proc_time = new int[5];
		for (int i = 0; i < 6; i ++)
		{
			
			if (i == 0 || i == 2)
				capacity[i] = shared_pref.getInt("cap" + i, 2);
			else if (i == 1 || i == 3 || i == 4)
				capacity[i] = shared_pref.getInt("cap" + i, 0);
			else
			{
				// the waiting room grows with the level instead of being bought
				capacity[5] = 0;
				// capacity[5] becomes one more than the last threshold index the level reaches;
				// with thresholds {1, 5, 10} and level 6 it is 2.
				for (int j = 0; j < C2MValues.CAPACITY_UPGRADE_LEVEL[5].length; j ++)
					if (level >= C2MValues.CAPACITY_UPGRADE_LEVEL[5][j])
						capacity[5] = j + 1;
			}
			if (i < 5)
			{
				// Example: a stored stress upgrade whose table entry is 150 gives stress_cap 1.5.
				stress_cap[i] = 0.01f
						* C2MValues.STRESS_HANDLING_BY_UPGRADE[shared_pref.getInt("stress" + i, 0)];
				proc_time[i] = C2MValues.PROCEDURE_TIME_BY_UPGRADE
						[shared_pref.getInt("ptime" + i, 0)];
			}
		}
		for (int i = 0; i < 5; i ++)
		{
			// ITEMS_PER_LEVEL is indexed directly by level, so it needs a row for every level up
			// to MAX_LEVEL.
			appitems[i] = new String[C2MValues.ITEMS_PER_LEVEL[level][i]];
    		cookitems[i] = new String[C2MValues.ITEMS_PER_LEVEL[level][i]];
    		cooknames[i] = new String[C2MValues.ITEMS_PER_LEVEL[level][i]];
    		cookprices[i] = new int[C2MValues.ITEMS_PER_LEVEL[level][i]];
    		for (int j = 0; j < C2MValues.ITEMS_PER_LEVEL[level][i]; j ++)
    		{
    			// Image names always come from the first language's item names, with spaces and
    			// slashes turned into underscores: "a b/c" becomes "ailment_a_b_c".
    			appitems[i][j] = "ailment_" + C2MValues.ITEM_NAMES[0]
    			        		[i][j].replace(' ', '_').replace('/', '_');
    			cookitems[i][j] = "ailment_" + C2MValues.ITEM_NAMES[0]
    			              				[i][j].replace(' ', '_').replace('/', '_');
    			// Display names use the current language.
    			cooknames[i][j] = C2MValues.ITEM_NAMES[getLanguage()][i][j];
    			cookprices[i][j] = 5;
    		}
		}
		// The second driver is unlocked as soon as the delivery upgrade reaches the two-slot
		// threshold.
		if (delivery_state[1] == -1 &&
			delivery_upgrade >= C2MValues.DELIVERY_UPGRADE_FOR_TWO_SLOTS)
			delivery_state[1] = 0;
		for (int i = 0; i < 5; i ++)
		{
			// refresh takes travel time as sqrt((dx/h)^2 + (dy/v)^2), so these are grid cells per
			// ms along each axis; vertical speed is 70% of horizontal.
			delivery_hspeed[i] = 9.737f * 
				
				C2MValues.DELIVERY_SPEED_PERCENT_BY_LEVEL[level]
				/ (C2MValues.AVERAGE_DELIVERY_TIME_BY_UPGRADE[i] * 100000);
			delivery_vspeed[i] = 0.7f * delivery_hspeed[i];
		}
	}
	public Image getHeart()
	{
		return heart;
	}
	
	public int getProcedureTime(int room)
	{
		return proc_time[room];
	}
	/**
	 * Boosters need level 4 or more and the cooldown to have passed.
	 */
	public boolean hasSpeedUp(long time)
	{
		return time >= next_speedup && level >= 4;
	}
	public boolean hasCalmDown(long time)
	{
		return time >= next_calmdown && level >= 4;
	}
	/**
	 * Only the slot-0 patient of each location with slots is sped up; time is kept as the start,
	 * since next_speedup minus the cooldown recovers it for addPatient.
	 */
	public void speedUp(long time)
	{
		next_speedup = time + C2MValues.BOOSTER_COOLDOWN_TIME;
		
		for (int i = 0; i < 6; i ++)
		{
			if (capacity[i] > 0 && patients[i][0] != null && !patients[i][0].isEmpty())
				patients[i][0].speedUp(true, time);
		}
		
	}
	/**
	 * Unlike speedUp, every occupied slot within capacity is calmed.
	 */
	public void calmDown(long time)
	{
		next_calmdown = time + C2MValues.BOOSTER_COOLDOWN_TIME;
		
		for (int i = 0; i < 6; i ++)
		{
			for (int j = 0; j < capacity[i]; j ++)
				if (patients[i][j] != null && !patients[i][j].isEmpty())
				{
					patients[i][j].calmDown();
				}
		}
		
	}
	/**
	 * Puts a new patient in the first free waiting-room slot and returns false when all
	 * capacity[5] slots are taken; post is passed to Patient.create.
	 */
	public boolean addPatient(boolean post)
	{
		// queue position, blended between two values by the screen aspect ratio
		float last_x = 0.9238281f * (1 - (height / width - 4f / 3f) * 9f / 4f) 
				+ 0.91175395f * (height / width - 4f / 3f) * 9f / 4f;
		for (int i = 0; i < capacity[5]; i ++)
		{
			// A slot is free when it holds the same object that Patient.getEmpty returns for that
			// location.
			if (patients[5][i]
			    == Patient.getEmpty(this, last_x - 0.2233073f * width / height, width, height, 5))
			{
				// Example: a speed-up used at 60000 leaves next_speedup at 60000 plus the
				// cooldown, so a patient arriving before 60000 plus BOOSTER_SPEEDUP_DURATION is
				// sped up from 60000.
				patients[5][i] = Patient.create(this, last_x - 0.2233073f * width / height,
						width, height, heart, post);
				// patients arriving shortly after a speed-up still get it
				if (getTime() < (next_speedup - C2MValues.BOOSTER_COOLDOWN_TIME)
						    + C2MValues.BOOSTER_SPEEDUP_DURATION
						    && next_speedup != C2MValues.BOOSTER_COOLDOWN_TIME)
					patients[5][i].speedUp(true, next_speedup - C2MValues.BOOSTER_COOLDOWN_TIME);
				return true;
			}
		}
		return false;
		
	}
	/**
	 * With to_index -1 the patient moves into the first free slot of location to; otherwise it is
	 * reordered within one location, and that branch reads and writes only patients[to], so from
	 * must equal to. Returns false when a tutorial or capacity rule blocks the move.
	 */
	public boolean movePatient(int to, int to_index, int from, int from_index)
	{
		// With t = (height/width - 4/3) * 9/4, t is 0 at 4:3, giving 0.9238281, and 1 at 16:9,
		// giving 0.91175395; empty placeholders sit at that value minus 0.2233073 * width/height.
		float last_x = 0.9238281f * (1 - (height / width - 4f / 3f) * 9f / 4f) 
				+ 0.91175395f * (height / width - 4f / 3f) * 9f / 4f;
		Patient this_patient = patients[from][from_index];
		// Early on, a single-ailment patient may not go from the waiting room to location 2; the
		// message is shown and its flag is cleared.
		if (points < 4
		    && from == 5 && to == 2 && this_patient.getAilments().length == 1)
		{
			kitchen.checkMessage(110);
			getPrefEditor().putBoolean("msg_10", false);
			getPrefEditor().commit();
			return false;
		}
		
		
		if (to_index == -1)
		{
			// Full stress of a treatment location refuses newcomers; the waiting room has no
			// stress check.
			if (to < 5 && getStress(to) >= 1)
			{
				kitchen.checkMessage(159);
				getPrefEditor().putBoolean("msg_59", false);
				getPrefEditor().commit();
				return false;
			}
			for (int i = 0; i < capacity[to]; i ++)
			{
				if (patients[to][i] == 
					Patient.getEmpty(this, last_x - 0.2233073f * width / height, width, height, to))
				{
					// The vacated source slot is filled by shifting later slots up and placing a
					// placeholder last, which keeps occupied slots contiguous from slot 0.
					patients[from][from_index] = Patient.getEmpty(this, 
							last_x - 0.2233073f * width / height, width, height, from);
					patients[to][i] = this_patient;
					// Treatment restarts only for slot 0 of a treatment location, so a patient
					// queued behind another waits.
					this_patient.stopProcedure();
					if (i == 0 && to < 5)
						this_patient.startProcedure(to);
					for (int j = from_index + 1; j < capacity[from]; j ++)
						patients[from][j - 1] = patients[from][j];
					patients[from][capacity[from] - 1] = Patient.getEmpty(this, 
							last_x - 0.2233073f * width / height, width, height, from);
					// If the patient under treatment left, whoever moved up into slot 0 starts its
					// procedure.
					if (from_index == 0 && !patients[from][0].isEmpty() 
						&& from < 5)
						patients[from][0].startProcedure(from);
					if (level == 1)
					{
						if (points >= 4
						    && patients[5][0].isEmpty())
						{
							kitchen.checkMessage(119);
						}
						else if (to == 0)
							kitchen.checkMessage(109);
						else if ((to == 0 || to == 2) 
								&& this_patient.getAilments().length == 2
								&& !kitchen.checkMessage(113))
							kitchen.checkMessage(114);
					}
					return true;
				}
			}
			// No free slot at the destination.
			kitchen.checkMessage(108);
			getPrefEditor().putBoolean("msg_8", false);
			getPrefEditor().commit();
			return false;
		}
		else 
		{
			// Slot 0 is stopped first, since whoever sits there may change.
			if (to_index == 0 || from_index == 0)
				patients[to][0].stopProcedure();
			patients[to][from_index] = Patient.getEmpty(this, 
					last_x - 0.2233073f * width / height, width, height, to);
			// An empty target is clamped to the last occupied slot: with [A,B,C,_,_], moving A
			// from slot 0 to slot 4 sets to_index 2, and the shift below yields [B,C,A,_,_].
			if (patients[to][to_index].isEmpty())
			{
				for (int i = from_index + 1; i <= to_index; i ++)
				if (patients[to][i].isEmpty())
				{
					to_index = i - 1;
					break;
				}
			}
			if (to_index > from_index)
				for (int j = from_index; j < to_index; j ++)
					patients[to][j] = patients[to][j + 1];
			else
				for (int j = from_index; j > to_index; j --)
					patients[to][j] = patients[to][j - 1];
			patients[to][to_index] = this_patient;
			this_patient.stopProcedure();
			// Whoever ends in slot 0 of a treatment location is (re)started.
			if (to_index == 0 && to < 5)
			{
				this_patient.startProcedure(to);
			}
			else if (from_index == 0 && to < 5) {
				patients[to][from_index].startProcedure(to);
			}
			return true;
		}
	}
	public Patient[] getPatients(int loc)
	{
		return patients[loc];
	}
	
	/**
	 * Sum of occupant stress divided by stress_cap; 1 or more counts as overstressed. Example: 0.4
	 * plus 0.5 with cap 0.9 gives 1.0. loc must be below 5, because stress_cap has five entries.
	 */
	public float getStress(int loc)
	{
		float stress = 0;
		for (int i = 0; i < capacity[loc]; i ++)
			if (patients[loc][i] != null && !patients[loc][i].isEmpty())
			{
				stress += patients[loc][i].getStress();
			}
		return stress / stress_cap[loc];
	}
	public int getStressCap(int loc)
	{
		// Converts back to a rounded percent: 1.5 gives 150.
		return (int) (stress_cap[loc] * 100 + 0.5f);
	}
	public int getCapacity(int loc)
	{
		return capacity[loc];
	}
	/**
	 * Returns -1 when the upgrade is maxed or the level is too low, 0 when unlocked but
	 * unaffordable, and 1 when affordable. Upgrade 0 is capacity, indexed by the current slot
	 * count; 1 is procedure time ("ptime"); 2 is stress handling ("stress").
	 */
	public int upgradeAvailable(int loc, int upgrade)
	{
		switch (upgrade)
		{
		case 0:
			if (capacity[loc] == C2MValues.CAPACITY_UPGRADE_LEVEL[loc].length)
				return -1;
			if (level >= C2MValues.CAPACITY_UPGRADE_LEVEL[loc][capacity[loc]])
        	{
				if (money >= C2MValues.CAPACITY_UPGRADE_COST[loc][capacity[loc]])
        			return 1;
        		return 0;
        	}
		return -1;
		case 1:
			int app_proc_upgrade_level = shared_pref
				.getInt("ptime" + loc, 0);
			if (app_proc_upgrade_level == C2MValues.PROCEDURE_TIME_UPGRADE_LEVEL[loc].length)
				return -1;
			if (level >= C2MValues.PROCEDURE_TIME_UPGRADE_LEVEL[loc][app_proc_upgrade_level])
			{
        		if (money >= C2MValues.PROCEDURE_TIME_UPGRADE_COST[loc][app_proc_upgrade_level])
        			return 1;
        		return 0;
        	}
			return -1;
		case 2:
			int app_stress_upgrade_level = shared_pref.getInt("stress" + loc, 0);
			if (app_stress_upgrade_level == C2MValues.STRESS_HANDLING_UPGRADE_LEVEL[loc].length)
				return -1;
			if (level >= C2MValues.STRESS_HANDLING_UPGRADE_LEVEL[loc][app_stress_upgrade_level])
        	{
        		if (money >= C2MValues.STRESS_HANDLING_UPGRADE_COST
        						[loc][app_stress_upgrade_level])
        			return 1;
        		return 0;
        	}
			return -1;
		default:
			return -1;
		}
	}
	/**
	 * Only money is checked here; the level and the maximum are checked by upgradeAvailable. Any
	 * upgrade code other than 1 or 2 is treated as a capacity upgrade.
	 */
	public void upgradeAppliance(int loc, int upgrade)
	{
		switch (upgrade)
		{
		default:
			int cost = C2MValues.CAPACITY_UPGRADE_COST[loc][capacity[loc]];
			if (money >= cost)
			{
				chargeMoney(cost);
				capacity[loc] ++;
				pref_editor.putInt("cap" + loc, capacity[loc]);
				pref_editor.commit();
				kitchen.onUpgrade();
			}
			break;
		case 1:
    		cost = C2MValues.PROCEDURE_TIME_UPGRADE_COST[loc]
					  [shared_pref.getInt("ptime" + loc, 0)];
    		if (money >= cost)
    		{
    			chargeMoney(cost);
    			int stored_upgrade = shared_pref.getInt("ptime" + loc, 0) + 1;
    			pref_editor.putInt("ptime" + loc, stored_upgrade);
    			pref_editor.commit();
    			proc_time[loc] = C2MValues.PROCEDURE_TIME_BY_UPGRADE
    					[shared_pref.getInt("ptime" + loc, 0)];
    			// Keeps appupgrades equal to the stored value, so updateAppImage shows the new
    			// building level.
    			appupgrades[loc] = stored_upgrade;
    			kitchen.updateAppImage(loc);
    		}
        	break;
		case 2:
    		cost = C2MValues.STRESS_HANDLING_UPGRADE_COST
    								[loc][shared_pref.getInt("stress" + loc, 0)];
    		if (money >= cost)
    		{
    			chargeMoney(cost);
    			int stored_upgrade = shared_pref.getInt("stress" + loc, 0) + 1;
        		pref_editor.putInt("stress" + loc, stored_upgrade);
        		pref_editor.commit();
        		stress_cap[loc] = 0.01f
        				* C2MValues.STRESS_HANDLING_BY_UPGRADE
          				[shared_pref.getInt("stress" + loc, 0)];
    		}
			break;
		}
	}
	/**
	 * 0 when mostly vertical with y decreasing, 2 when y increasing, 1 when x increased, and
	 * otherwise 3, which includes standing still. Example: (2, 3.7) to (2, 3.5) gives 0.
	 */
	public int getDeliverRot(int index)
	{
		// facing follows the dominant axis of the last movement step
		if (Math.abs(delivery_y[index] - delivery_lasty[index])
			> Math.abs(delivery_x[index] - delivery_lastx[index]) + 1E-5)
			if (delivery_y[index] < delivery_lasty[index] - 1E-6f)
				return 0;
			else if (delivery_y[index] > delivery_lasty[index] + 1E-6f)
				return 2;
		if (delivery_x[index] > delivery_lastx[index] + 1E-6f)
			return 1;
		return 3;
		
		
		
	}
	public void upgradeDelivery()
	{
		// DELIVERY_UPGRADES holds two entries per upgrade step, and the odd entry is the cost;
		// only money is checked.
		int cost = C2MValues.DELIVERY_UPGRADES[delivery_upgrade * 2 + 1];
		if (money >= cost)
		{
			chargeMoney(cost);
			delivery_upgrade ++;
			pref_editor.putInt("delivery_upgrade", delivery_upgrade);
			pref_editor.commit();
			// Recomputes slots, which unlocks the second driver once the two-slot threshold is
			// reached.
			setAvailableSlots();
		}
		
	}
	public int getDeliveryUpgrade()
	{
		return delivery_upgrade;
	}
	public int getApplianceUpgrade(int i)
	{
		return appupgrades[i];
	}
	public void registerDimensions(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
	public int getLevel()
	{
		return level;
	}
	public int getMoney()
	{
		return money;
	}
	public int getPoints()
	{
		return points;
	}
	
	/**
	 * Every money change is committed at once.
	 */
	public void addMoney(int m)
	{
		money += m;
		pref_editor.putInt("money", money);
		pref_editor.commit();
	}
	public void chargeMoney(int m)
	{
		money -= m;
		pref_editor.putInt("money", money);
		pref_editor.commit();
	}
	/**
	 * At most one level is gained per call. Past MAX_LEVEL, REPUTATION_FOR_VICTORY points trigger
	 * the victory once, and the flag is persisted.
	 */
	public void addPoints(int m)
	{
		points += m;
		if (level < MAX_LEVEL)
		{
			// Example: at level 3, reaching REPUTATION_TO_REACH_LEVEL[4] raises the level to 4;
			// the new level is committed with the points below.
			if (points >= C2MValues.REPUTATION_TO_REACH_LEVEL[level + 1])
			{
				level ++;
				pref_editor.putInt("level", level);
				setAvailableSlots();
				if (state == State.KITCHEN)
				{
					kitchen.onLevelUp();
				}
				else if (state == State.MAP)
					map.onLevelUp();
			    playSound("level_up");
			}
		}
		else if (points >= C2MValues.REPUTATION_FOR_VICTORY 
				&& !shared_pref.getBoolean("victory_shown", false))
		{
			pref_editor.putBoolean("victory_shown", true);
			pref_editor.commit();
			if (state == State.KITCHEN)
			{
				kitchen.onVictory();
			}
			else if (state == State.MAP)
				map.onVictory();
			music.playVictory();
			
		}
		pref_editor.putInt("points", points);
		pref_editor.commit();
	}
	public void subtractPoints(int p)
	{
		// Points never drop below the current level's threshold: 120 points, threshold 100 and
		// penalty 50 leave 100.
		points = Math.max(points - p, 
				C2MValues.REPUTATION_TO_REACH_LEVEL[level]);
		pref_editor.putInt("points", points);
		pref_editor.commit();
	}
	public void swapDeliveryOrder(int index)
	{
		AnimatedOrder temp = delivery_items[index][0];
		delivery_items[index][0] = delivery_items[index][1];
		delivery_items[index][1] = temp;
	}
	public int getDeliveryState(int index)
	{
		return delivery_state[index];
	}
	
	public AnimatedOrder getDeliveryItem(int driver, int index)
	{
		return delivery_items[driver][index];
	}
	
	/**
	 * An empty, unlocked driver gets the order in both slots and becomes state 1 with the two-slot
	 * upgrade, otherwise state 2. A driver holding one order gets a second one only with that
	 * upgrade. In the remaining cases the order is not stored and the state becomes 2.
	 */
	public void addToDelivery(int index, AnimatedOrder order, long time)
	{
				
		if (delivery_items[index][0] == null
			&& delivery_state[index] != -1)
		{
			delivery_items[index][1] = delivery_items[index][0] = order;
			if (delivery_upgrade >= C2MValues.DELIVERY_UPGRADE_FOR_TWO_SLOTS)
			{
				delivery_state[index] = 1;
				return;
			}
		}
		else if (delivery_items[index][1] == delivery_items[index][0]
		         && delivery_upgrade >= C2MValues.DELIVERY_UPGRADE_FOR_TWO_SLOTS)
		{
			delivery_items[index][1] = order;
		}	
		delivery_state[index] = 2;
	}
	/**
	 * Counts unlocked drivers.
	 */
	public int getDeliverers()
	{
		int total = 0;
		for (int i = 0; i < delivery_state.length; i ++)
			if (delivery_state[i] != -1)
				total ++;
		return total;
	}
	public void addOrder(long time)
	{
		float last_x = 0.9238281f * (1 - (height / width - 4f / 3f) * 9f / 4f) 
				+ 0.91175395f * (height / width - 4f / 3f) * 9f / 4f;
		// Orders line up at x 0.1 plus 0.2 per existing order (the third at 0.5); the deadline is
		// TIME_FOR_ORDER for the level, converted from seconds to ms.
		AnimatedOrder ao = new AnimatedOrder(this, null, null,
				0.1f + getOrders().size() * 0.2f,
				last_x - 0.2233073f * width / height,
				width, height, time,
				C2MValues.TIME_FOR_ORDER[level] * 1000, level);
		getOrders().add(ao);
		playSound("new_emergency");
		// The lifetime "orders" counter is read by refresh to force the first emergency at level
		// 3.
		pref_editor.putInt("orders", getSharedPref().getInt("orders", 0) + 1);
		pref_editor.commit();
		if (state == State.KITCHEN)
			kitchen.registerOrder(ao);
		checkMessage(1);
	}
	/**
	 * An empty driver (state 0) is ignored; any other state starts driving to the first order.
	 */
	public void sendOut(int index)
	{
		if (delivery_state[index] == 0)
			return;
		setPath(index, 15);
		delivery_state[index] = 3;
		if (index == 1)
			playSound("delivery_confirmation_female");
		else
			playSound("delivery_confirmation_male");
		checkMessage(13);
	}
	
	public float getDeliveryX(int index)
	{
		return delivery_x[index];
	}
	public float getDeliveryY(int index)
	{
		return delivery_y[index];
	}
	public int getDeliverySlots()
	{
		return (delivery_upgrade >= C2MValues.DELIVERY_UPGRADE_FOR_TWO_SLOTS) ? 2 : 1;
	}
	public Path getPath(int index)
	{
		return deliver_paths[index];
	}
	/**
	 * Builds the route only while the map is shown. precision limits the number of stops (15
	 * covers all three), and the second stop is skipped when both slots hold the same order.
	 * Example: from (2, 3.7) with one order at column 4, row 1: moveTo(50, 92.5), lineTo(100, 25),
	 * lineTo(50, 100).
	 */
	private void setPath(int index, int precision)
	{
		if (state != State.MAP)
			return;
		deliver_paths[index].reset();
		if (delivery_items[index][0] == null)
			return;
		// The route runs in PATH_SCALE units of a grid cell, from the helicopter to each order it
		// carries and back to the base, one segment a stop.
		float[] stops = {delivery_items[index][0].getColumn(), delivery_items[index][0].getRow(),
				delivery_items[index][1].getColumn(), delivery_items[index][1].getRow(),
				ENTRANCE_COL, ENTRANCE_ROW};
		deliver_paths[index].moveTo(delivery_x[index] * PATH_SCALE, delivery_y[index] * PATH_SCALE);
		for (int i = 0; i < stops.length && i / 2 < precision; i += 2)
			if (i != 2 || delivery_items[index][1] != delivery_items[index][0])
				deliver_paths[index].lineTo(stops[i] * PATH_SCALE, stops[i + 1] * PATH_SCALE);
	}
	
	
	/**
	 * Shows a message through whichever game view is current; on other screens it returns false.
	 */
	public boolean checkMessage(int id)
	{
		if (state == State.KITCHEN)
		{
			return kitchen.checkMessage(id);
		}
		else if (state == State.MAP)
		{
			return map.checkMessage(id);
		}
		return false;
	}
	
	/**
	 * One game tick: expires orders, may spawn a patient or emergency, advances treatment, removes
	 * patients whose stress passes 1, and moves vehicles. It expects loadAll to have run, and time
	 * from getTime.
	 */
	public void refresh(long time)
	{
		int count = 0;
		int total_slots = 0;
		for (int i = 0; i < orders.size(); i ++)
			if (((AnimatedOrder) orders.get(i)).checkFailed(time))
			{
				// One failed order clears the whole list, which also ends the loop; the message
				// differs by whether driver 0 has already left.
				orders.clear();
				if (delivery_state[0] <= 2)
					checkMessage(142);
				else
					checkMessage(143);
			}
		for (int i = 0; i < capacity.length; i ++)
			for (int j = 0; j < capacity[i]; j ++)
			{
				if (patients[i][j] != null && !patients[i][j].isEmpty())
					count ++;
				total_slots ++;
			}
		count += orders.size();
		
		// possibly spawn a new patient or order while enough slots are free
		if (total_slots - count > count / 5 && time > ltick_time + 4000)
		{
			if (System.currentTimeMillis() % 79 / 79f < 
					(double) (total_slots - count - count / 5) 
					* C2MValues.PATIENT_GENERATION_PROBABILITY[level] / 100.0
					/ total_slots
					|| count == 0 || (level == 3
									&& shared_pref.getInt("orders", 0) == 0))
			{
				// Tutorial gating: nothing arrives at level 1, at level 2 until the capacity
				// conditions are met, or at level 3 while an order is pending or driver 0 is out.
				if (level <= 1 
						|| (level == 2 
								&& getCapacity(0) <= 2 
								&& getCapacity(2) <= 2
								&& (getCapacity(1) == 0
									|| money >= C2MValues.CAPACITY_UPGRADE_COST[0][2]))
						|| (level == 3 
								&& (orders.size() != 0 || delivery_state[0] > 2)))
				{
					// nothing new arrives at this point
				}
				else if (System.currentTimeMillis() % 57 / 57f < C2MValues.CHANCE_OF_EMERGENCY
							&& orders.size() == 0
							&& delivery_state[0] <= 2
							&& level >= 3
						|| (shared_pref.getInt("orders", 0) == 0 
								&& level == 3))
					addOrder(time);
				else 
					addPatient(false);
			}
			ltick_time = time;
		}
		
		
		for (int i = 0; i < 6; i ++)
		{
			if (patients[i][0] != null && !patients[i][0].isEmpty() && patients[i][0].getProgress(time) >= 1)
			{
				// cure returning true means the patient leaves; otherwise the next procedure
				// starts at the same location.
				if (patients[i][0].cure())
				{
					patients[i][0].recycle();
					patients[i][0] = Patient.getEmpty(this,
						0.9238281f * (1 - (height / width - 4f / 3f) * 9f / 4f) 
					+ 0.91175395f * (height / width - 4f / 3f) * 9f / 4f
							- 0.2233073f * width / height, width, height, i);
					
					// Each later occupant moves up one slot through the reorder branch of
					// movePatient.
					for (int j = 1; j < patients[i].length; j ++)
						if (patients[i][j] != null && !patients[i][j].isEmpty())
							movePatient(i, j - 1, i, j);
					if (level == 1)
					{
						if (state == State.KITCHEN)
						{
							
							if (!kitchen.checkMessage(117))
								kitchen.checkMessage(118);
						}
						else 
						{
							
							if (!map.checkMessage(117))
								map.checkMessage(118);
						}
					}
					
					if (state == State.KITCHEN)
					{
						kitchen.notifyCured(i, time, true);
					}
				}
				else
				{
					patients[i][0].finishProcedure(time);
					patients[i][0].startProcedure(i);
					if (level == 1)
					{
						if (state == State.KITCHEN)
							kitchen.checkMessage(115);
						else 
							map.checkMessage(115);
					}
					if (state == State.KITCHEN)
					{
						kitchen.notifyCured(i, time, false);
					}
				}
			}
			for (int j = 0; j < capacity[i]; j ++)
			{
				// Stress strictly above 1 loses the patient and costs PATIENT_DIED_PENALTY points.
				if (patients[i][j] != null && !patients[i][j].isEmpty() && patients[i][j].getStress() > 1)
				{
					playSound("patient_failed");
					subtractPoints(C2MValues.PATIENT_DIED_PENALTY);
					patients[i][j].recycle();
					patients[i][j] = Patient.getEmpty(this,
							0.9238281f * (1 - (height / width - 4f / 3f) * 9f / 4f) 
								+ 0.91175395f * (height / width - 4f / 3f) * 9f / 4f
								- 0.2233073f * width / height, width, height, i);
					
					for (int k = j + 1; k < patients[i].length; k ++)
						if (patients[i][k] != null && !patients[i][k].isEmpty())
							movePatient(i, k - 1, i, k);
					checkMessage(139);
					if (state == State.KITCHEN)
						kitchen.notifyFailed(i, time);
				}
			}
			
			// Only treatment locations have a stress cap, so only they get the overstress flag.
			if (i < 5)
			{
				boolean overstress = getStress(i) >= 1;
				if (patients[i][0] != null && !patients[i][0].isEmpty())
					patients[i][0].setOverstress(overstress);
			}
		}
		for (int i = 0; i < delivery_state.length; i ++)
		{
						
			// The previous position is saved before moving, so getDeliverRot compares against the
			// last tick.
			delivery_lastx[i] = delivery_x[i];
			delivery_lasty[i] = delivery_y[i];
			if (delivery_items[i][1] == null && delivery_items[i][0] != null)
				delivery_items[i][1] = delivery_items[i][0];
			for (int j = 0; j < 2; j ++)
			{
				if (delivery_items[i][j] != null
					&& delivery_items[i][j].checkFailed(time))
				{
					// State 1 empties the driver; state 2 keeps the surviving order in both slots
					// or empties; while driving, a lone failed order sends the driver back, or the
					// failed slot takes the other order.
					switch (delivery_state[i])
					{
					case 1:
						 
						delivery_items[i][j] = null;
						delivery_state[i] = 0;
						break;
					case 2:
						if (delivery_items[i][0] == delivery_items[i][1])
						{
							delivery_items[i][0] = delivery_items[i][1] = null;
							delivery_state[i] = 0;
						}
						else
						{
							if (j == 0)
								delivery_items[i][0] = delivery_items[i][1];
							delivery_items[i][1] = delivery_items[i][0];
							delivery_state[i] = 1;
						}
						break;
					case 3:
						if (delivery_items[i][0] == delivery_items[i][1])
						{
							delivery_state[i] = 5;
						}
						else
							delivery_items[i][j] = delivery_items[i][1 - j];
						break;
					case 4:
						delivery_items[i][1] = delivery_items[i][0];
						delivery_state[i] = 5;
						break;
					}
				}
			}
			switch (delivery_state[i])
			{
			case -1:
				break;
			case 5:
				// driving back to the entrance
				float progress = (float) ((time - refresh_time)
						/ Math.sqrt((delivery_x[i] - ENTRANCE_COL)
								* (delivery_x[i] - ENTRANCE_COL)
								/ delivery_hspeed[delivery_upgrade]
								/ delivery_hspeed[delivery_upgrade]
							+ (delivery_y[i] - ENTRANCE_ROW)
									* (delivery_y[i] - ENTRANCE_ROW)
									/ delivery_vspeed[delivery_upgrade]
									/ delivery_vspeed[delivery_upgrade]));
				if (progress >= 1)
				{
					// Back home, the driver brings in a patient and becomes idle and empty.
					delivery_x[i] = ENTRANCE_COL;
					delivery_y[i] = ENTRANCE_ROW;
					addPatient(true);
					checkMessage(141);
					delivery_state[i] = 0;
					
					delivery_items[i][0] = delivery_items[i][1] = null;
					setPath(i, 15);
				}
				else
				{
					delivery_x[i] = (ENTRANCE_COL * progress
							+ delivery_x[i] * (1 - progress));
					delivery_y[i] = (ENTRANCE_ROW * progress
							+ delivery_y[i] * (1 - progress));
				}
				break;
			case 3:
			case 4:
				// driving out to the order
				progress = (float) ((time - refresh_time)
						/ Math.sqrt((delivery_items[i][0].getColumn() - delivery_x[i])
								* (delivery_items[i][0].getColumn() - delivery_x[i])
								/ delivery_hspeed[delivery_upgrade]
								/ delivery_hspeed[delivery_upgrade]
							+ (delivery_items[i][0].getRow() - delivery_y[i])
									* (delivery_items[i][0].getRow() - delivery_y[i])
									/ delivery_vspeed[delivery_upgrade]
									/ delivery_vspeed[delivery_upgrade]));
				// On arrival the order is delivered and removed from the order list. A van with a
				// second order drives on to it (state 4); otherwise it heads back.
				if (progress >= 1)
				{
					delivery_x[i] = delivery_items[i][0].getColumn();
					delivery_y[i] = delivery_items[i][0].getRow();
					
					delivery_items[i][0].deliver();
					getOrders().remove(delivery_items[i][0]);
					delivery_state[i] = 5;
					if (delivery_items[i][0] != delivery_items[i][1])
					{
						delivery_items[i][0] = delivery_items[i][1];
						delivery_state[i] = 4;
					}
				}
				else
				{
					delivery_x[i] = (delivery_items[i][0].getColumn() * progress
							+ delivery_x[i] * (1 - progress));
					delivery_y[i] = (delivery_items[i][0].getRow() * progress
							+ delivery_y[i] * (1 - progress));
				}
				break;
			default:
				// Idle or loading drivers get their route redrawn every tick.
				setPath(i, 15);
				break;
			}
		}
		// The next tick measures elapsed time from here.
		refresh_time = time;
	}
	
	private float min(float a, float b)
	{
		if (a > b)
			return b;
		return a;
	}
	private float max(float a, float b)
	{
		if (a < b)
			return b;
		return a;
	}
	public KitchenView getKitchen()
	{
		return kitchen;
	}
	public MapView getMap()
	{
		return map;
	}
	public MenuView getMenu()
	{
		return menu;
	}
	public BMPFont getBrady()
	{
		return brady;
	}
	public BMPFont getCartoon()
	{
		return cartoon;
	}
	public BMPFont getKomika()
	{
		return brady;
	}
	
	public SharedPreferences.Editor getPrefEditor()
	{
		return pref_editor;
	}
	public SharedPreferences getSharedPref()
	{
		return shared_pref;
	}
	public int getAppSlots(int loc)
	{
		return getCapacity(loc);
	}
	
	public int getAppUpgrade(int loc)
	{
		return appupgrades[loc];
	}
	/**
	 * Switches between pause and resume; both ignore a call that would not change the state.
	 */
	public void togglePause()
	{
		if (paused)
			resume();
		else
			pause();
	}
	public boolean isPaused()
	{
		return paused;
	}
	public void pause()
	{
		if (paused)
			return;
		pause_time = System.currentTimeMillis();
		
		// Stores the elapsed game ms under "elapsed".
		pref_editor.putLong("elapsed", pause_time - start_time);
		pref_editor.commit();
		paused = true;
	}
	public void resume()
	{
		if (!paused)
			return;
		// Example: paused at game time 50000 for 20000 ms, start_time moves 20000 forward, so play
		// resumes at 50000.
		start_time += System.currentTimeMillis() - pause_time;
		paused = false;
	}
	public MenuMusic getMusic()
	{
		return music;
	}
	public List getOrders()
	{
		return orders;
	}
	/**
	 * Returns ms of play since start_time, frozen while paused.
	 */
	public long getTime()
	{
		if (paused)
			return pause_time - start_time;
		long time = System.currentTimeMillis() - start_time;
		// game time advances at most 500 ms per call
		if (time - last_time > 500)
		{
			// Example: last_time 10000 and a 3 s stall gives time 13000, so start_time grows by
			// 2500 and 10500 is returned; the stall is absorbed rather than skipped over.
			start_time += time - last_time - 500;
			last_time += 500;
			return last_time;
		}
		last_time = time;
		return time;
	}
	
	/**
	 * From the menu it exits when there is no menu view or it does not handle back; from the
	 * kitchen or map it returns to the menu when the view does not handle back.
	 */
	public void onBackPressed()
	{
		switch (state)
		{
			case State.MENU:
				if (menu == null)
				{
					music.kill();
					System.gc();
					state = State.EXITING;
					return;
				}
				if (!menu.onBack())
				{
					menu.destroy();
					menu = null;
					music.kill();
					System.gc();
					state = State.EXITING;
				}
				break;
			case State.KITCHEN:
				if (!kitchen.goBack())
				{
					openMainMenu();
					pause();
					
				}
				break;
			case State.MAP:
				if (!map.goBack())
				{
					openMainMenu();
					pause();
					
				}
				break;
			case State.EXITING:
				break;
		}
	}
	/**
	 * Needs level 3. Leaving the kitchen falls through to the MENU case, which does nothing more.
	 */
	public void openMap()
	{
		if (level < 3)
			return;
		switch(state)
		{
		case State.KITCHEN:
			if (kitchen != null)
			{
				kitchen.destroy();
				kitchen = null;
			}
		case State.MENU:
			
			break;
		}
		map = new MapView(this);
		state = State.MAP;
	}
	public void openKitchen()
	{
		switch(state)
		{
		case State.MAP:
			if (map != null)
			{
				map.destroy();
				map = null;
			}
			break;
		case State.MENU:
			if (menu != null)
			{
				menu.destroy();
				menu = null;
			}
			// Coming from the menu, the clock resumes and the HUD images are loaded; openMainMenu
			// releases them again.
			resume();
			music.playMusic("mainloop");
			try{
				topbar = Image.createImage("/topbar.png");
				pausebutton = Image.createImage("/button_pause.png");
				wood = Image.createImage("/bottompanel.png");
				mapbutton = Image.createImage("/button_mapview.png");
				kitchenbutton = Image.createImage("/button_restview.png");
				}catch (Exception ex){
			}
			break;
		}
		kitchen = new KitchenView(this);
		state = State.KITCHEN;
	}
	public void openMainMenu()
	{
		// state is still the old screen here, so the view being left is destroyed, the clock
		// paused and the music switched.
		switch(state)
		{
		case State.MAP:
			if (map != null)
			{
				map.destroy();
				map = null;
			}
			pause();
			music.playMusic("pizza_openingscreen_music_j2me");
			
			break;
		case State.KITCHEN:
			if (kitchen != null)
			{
				kitchen.destroy();
				kitchen = null;
			}
			pause();
			music.playMusic("pizza_openingscreen_music_j2me");
			break;
		}
		if (state == State.KITCHEN || state == State.MAP)
		{
			topbar = null;
			pausebutton = null;
			wood = null;
			mapbutton = null;
			kitchenbutton = null;
			System.gc();
		}
		// Passes true only on the first opening after the sound screen.
		menu = new MenuView(this, state == State.OPENING);
		state = State.MENU;
	}
	public void playSound(String name)
	{
		// Needs music, which pauseApp sets to null until startApp rebuilds it.
		music.playEffect(name);
	}
	/**
	 * Destroys the current view and kills the music; state EXITING ends the run loop, which then
	 * calls notifyDestroyed.
	 */
	protected void destroyApp(boolean unconditional)throws MIDletStateChangeException
	{
		switch (state)
		{
		case State.MENU:
			menu.destroy();
			break;
		case State.KITCHEN:
			kitchen.destroy();
			break;
		case State.MAP:
			map.destroy();
			break;
		}
		if (music != null)
			music.kill();
		System.gc();
		state = State.EXITING;
	}
	protected void showNotify()
	{
		// Restarts the thread and music after a minimize; failures are ignored.
		try{
			startApp();
		}
		catch (Exception ex){}
	}
	protected void hideNotify()
	{
		pauseApp();
	}
	/**
	 * Pauses the clock and sets isminimized, which makes the repaint thread return; music is
	 * killed and recreated by startApp.
	 */
	protected void pauseApp()
	{
		pause();
		isminimized = true;
		
		if (music != null)
		{
			music.kill();
			music = null;
		}
	}
}
