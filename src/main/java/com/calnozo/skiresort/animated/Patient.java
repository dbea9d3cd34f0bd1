/*
 * Models one customer slot: a random list of ailments, each encoded as room*5+item, a stress clock
 * running from start_time to end_time, and a procedure clock running from procedure_start to
 * procedure_end. create picks a face index not yet in the static active table, and getEmpty shares
 * one placeholder chair per room through saved_empty. cure reads cured[procedure], so it needs a
 * procedure set by startProcedure and not yet cleared by stopProcedure or finishProcedure. speedUp
 * and setOverstress rescale the running procedure window, and draw swaps the face image according
 * to the stress level.
 */
package com.calnozo.skiresort.animated;

import com.calnozo.skiresort.c2m.C2MValues;
import com.calnozo.skiresort.main.MainActivity;
import com.calnozo.skiresort.utils.GraphicsContainer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Patient extends AnimatedElement 
{
	/**
	 * Marks face indices 0..19 in use, the same range create draws from; cure frees the entry once
	 * every ailment is cured.
	 */
	private static boolean[] active = new boolean[20];
	/**
	 * One placeholder per room 0..5, shared by all instances until recycleAll clears it.
	 */
	private static Patient[] saved_empty = new Patient[6];
	private MainActivity activity;
	private String happy, pain, angry;
	private int pid;
	private int[] ailments;
	private boolean[] cured;
	private boolean isempty = false;
	/**
	 * Stress is the elapsed fraction of this window, so shifting both ends by the same amount
	 * lowers stress without changing the total span.
	 */
	private long start_time, end_time;
	
	private int procedure = -1;
	/**
	 * procedure_start stays 0 until a procedure has started, which lets getProgress tell "never
	 * started" apart from "stopped".
	 */
	private long procedure_start = 0, procedure_end = 0;
	
	/**
	 * Caches the face currently loaded, so setPNG runs only when the stress state changes; 0
	 * matches the happy image given to super.
	 */
	private int state;
	
	private Image picon;
	private int draw_room = 0, draw_place = 0;
	/**
	 * Index of the ailment whose icon is loaded in picon.
	 */
	private int set_ailment = -1;
	
	private boolean overstressed = false;
	
	private Image eroom_base;
	private int eroom = -1;
	
	private Image heart;
	/**
	 * Starts far in the past, so the heart animation in drawTime stays hidden until the first
	 * finishProcedure.
	 */
	private long cure_time = -10000;
	
	private long speeduptime;
	private boolean speedup = false;
	
	private Patient(MainActivity activity, String happy, String pain, String angry, int pid, float x, float y, float width, float height, Image heart, boolean emergency) 
	{
		super(activity, happy, x, y, width, height);
		this.activity = activity;
		this.happy = happy;
		this.pain = pain;
		this.angry = angry;
		this.pid = pid;
		this.heart = heart;
		start_time = this.activity.getTime();
		// r lies in [0,1), so the count falls in MIN..MAX; with MIN 2, MAX 4 and r 0.5 the count
		// is 2+(int)1.5 = 3.
		ailments = new int[C2MValues.MIN_PROCEDURES_PER_LEVEL[this.activity.getLevel()] + (int)(makeRandom(531) * (C2MValues.MAX_PROCEDURES_PER_LEVEL[this.activity.getLevel()] - C2MValues.MIN_PROCEDURES_PER_LEVEL[this.activity.getLevel()] + 1))];
		cured = new boolean[ailments.length];
		for(int i = 0; i < ailments.length; i++)
		{	
			if(emergency && i == 0)
			{
				// An emergency's first ailment is always in room 2. Advancing i lets the search
				// below fill slot 1 in the same pass; with only one ailment, continue ends the
				// loop.
				ailments[i] = 2*5 + (int)(makeRandom(449)*(C2MValues.ITEMS_PER_LEVEL[this.activity.getLevel()][2]));
				cured[i] = false;
				
				i++;
				if(ailments.length == 1)
					continue;
			}
			
			// pick a random available item that differs from the previous room and all earlier ailments
			while(true)
			{
				int prev_ailment;
	
				if(i == 0)
					prev_ailment = -1;
				else
					prev_ailment = ailments[i-1]/5;
				
				// Walks 1..50 steps over items in rooms with capacity, wrapping through the rooms
				// as needed. Landing in the previous ailment's room adds another 1..25 steps
				// instead of accepting the item.
				int jmp = 1 + (int) (50.0f*makeRandom(321));
				while(jmp > 0)
				{
					for(int room = 0; room < 5; room++)
					{ 
						for(int item = 0; item < C2MValues.ITEMS_PER_LEVEL[this.activity.getLevel()][room] && this.activity.getCapacity(room) > 0; item++)
						{
							jmp--;
							if(jmp == 0)
							{
								if(room != prev_ailment)
								{
									ailments[i] = room*5 + item;
									break;
								}
								else
								{
									jmp += 1 + (int) (25.0f*makeRandom(839));
								}
							}
						}
						if(jmp == 0)
							break;
					}
				}
	
				// A duplicate of an earlier ailment discards the pick and repeats the search.
				boolean exit = true;
	
				for(int j = 0; j < i; j++)
					if(ailments[j] == ailments[i])
						exit = false;
	 	
				if(exit)
				{
					cured[i] = false;
					break;
				}
			}
		}
		
		// Level 1 replaces the random list with fixed ailments: {1} if the first place in room 5
		// is empty, otherwise {0,11}.
		if(this.activity.getLevel() == 1)
		{
			if(this.activity.getPatients(5)[0].isEmpty())
			{
				ailments = new int[] {1};
				cured = new boolean[] {false};
			}
			else
			{
				ailments = new int[] {0,11};
				cured = new boolean[] {false, false};
			}
		}

		// For 3 ailments, PER_PROCEDURE_TTL 10 and BASE_TTL 30, end_time is start+60000 ms. An
		// emergency moves start back by the BASE minus EMERGENCY difference, so its stress begins
		// above zero.
		end_time = start_time + ailments.length * C2MValues.PER_PROCEDURE_TTL[this.activity.getLevel()] * 1000;
		if(emergency)
		{
			start_time -= (C2MValues.BASE_TTL[this.activity.getLevel()] - C2MValues.EMERGENCY_BASE_TTL[this.activity.getLevel()]) * 1000;
			end_time += C2MValues.EMERGENCY_BASE_TTL[this.activity.getLevel()] * 1000;
		}
		else
			end_time += C2MValues.BASE_TTL[this.activity.getLevel()] * 1000;
		
		state = 0;
	}
	
	public void recycle()
	{
		super.recycle();
		if(picon != null)
		{
			picon = null;
		}
		if(eroom_base != null)
		{
			eroom_base = null;
		}
	}
	
	// returns a time-based pseudo-random value between 0.0f and 1.0f
	private static float makeRandom(int prime)
	{
		// Reads the clock modulo the prime, giving values in [0,1); different primes yield
		// different values at the same instant.
		return (float)(System.currentTimeMillis() % prime) / (float)(prime);
	}
	
	public static void recycleAll()
	{ 
		for(int i = 0; i < saved_empty.length; i++)
			saved_empty[i] = null;
	}
	
	private Patient(MainActivity activity, String empty, float x, float y, float width, float height)
	{
		super(activity, empty, x, y, width, height);
		this.activity = activity;
		isempty = true;
	}
	
	public static Patient create(MainActivity activity, float y, float width, float height, Image heart, boolean emergency)
	{
		int pid;
		int attempts = 0;
		// Below 5 points only indices 10..19 are drawn. After 15 tries the last pick is used even
		// if it is active.
		do{ 
			if(activity.getPoints() < 5)
				pid = 10 + (int)(10.0f * makeRandom(109));
			else
				pid = (int)(20.0f * makeRandom(227));

			attempts++;
		} while(active[pid] && attempts < 15);
		active[pid] = true;
		String filename;
		// Indices 0..9 map to female1..female10 and 10..19 map to male1..male10.
		if(pid < 10)
			filename = "female" + (pid+1);
		else
			filename = "male" + (pid-9);
		activity.playSound("new_patient");
		return new Patient(activity, filename + "_happy", filename + "_pain", filename + "_angry", pid, 0.1f, y, width, height, heart, emergency);
	}
	
	public static Patient getEmpty(MainActivity activity, float y, float width, float height, int room)
	{ 
		// If construction throws, the exception is swallowed and the slot stays null, so null is
		// returned.
		if(saved_empty[room] == null)
		{
			try
			{
				switch(room)
				{
				default:
					break;
				case 0:
					saved_empty[room] = new Patient(activity, "slotchair_skirental", 0.1f, y, width, height);
					break;
				case 1:
					saved_empty[room] = new Patient(activity, "slotchair_trainer", 0.1f, y, width, height);
					break;
				case 2:
					saved_empty[room] = new Patient(activity, "slotchair_clinic", 0.1f, y, width, height);
					break;
				case 3:
					saved_empty[room] = new Patient(activity, "slotchair_spa", 0.1f, y, width, height);
					break;
				case 4:
					saved_empty[room] = new Patient(activity, "slotchair_restaurant", 0.1f, y, width, height);
					break;
				case 5:
					saved_empty[room] = new Patient(activity, "slotchair_square", 0.1f, y, width, height);
					break;
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		return saved_empty[room];
	}
	
	public void startProcedure(int room)
	{ 
		// Takes the first uncured ailment for this room, or -1 if none, which leaves the timing
		// untouched; under speedup the duration is halved.
		procedure = getAilmentForRoom(room);
		overstressed = false;
		if(procedure != -1)
		{
			procedure_start = activity.getTime();
			if(speedup)
				procedure_end = procedure_start + activity.getProcedureTime(room)/2;
			else
				procedure_end = procedure_start + activity.getProcedureTime(room);
		}
	}
	public void stopProcedure()
	{ 
		procedure = -1;
	}
	
	public void finishProcedure(long time)
	{ 
		procedure = -1;
		cure_time = time;
	}
	
	public float getProgress(long time)
	{
		// The speedup expires once BOOSTER_SPEEDUP_DURATION has passed since speeduptime. The
		// result is -1 if no procedure ever started, -2 if one was stopped or finished, otherwise
		// the fraction done: start 1000, end 5000, time 3000 gives 0.5.
		if(speedup && time - speeduptime > C2MValues.BOOSTER_SPEEDUP_DURATION)
			speedUp(false, 0);
		if(procedure == -1)
		{
			if(procedure_start == 0)
				return -1;
			else
				return -2;
		}
		else
		{
			return (float)(time - procedure_start)/(procedure_end - procedure_start);
		}
	}
	
	public void setOverstress(boolean overstress)
	{
		if(overstress && !overstressed)
		{
			overstressed = true;
			// Stretches the elapsed and the remaining parts by 2 around now, which keeps progress
			// but halves its rate. With start 0, end 4000 and now 1000, start becomes -1000 and
			// end 7000, and progress stays 0.25. The 0.5 branch undoes this.
			procedure_start -= (activity.getTime() - procedure_start)*(2.0f - 1);
			procedure_end += (procedure_end - activity.getTime())*(2.0f - 1);
		}
		else if(!overstress && overstressed)
		{
			overstressed = false;
			procedure_start -= (activity.getTime() - procedure_start)*(0.5f - 1);
			procedure_end += (procedure_end - activity.getTime())*(0.5f - 1);
		}
			
	}
	
	public float getStress()
	{ 
		return (float)(activity.getTime() - start_time)/(end_time - start_time);
	}
	
	public int[] getAilments()
	{ 
		return ailments;
	}
	
	public int getAilmentForRoom(int room)
	{
		for(int i = 0; i < ailments.length; i++)
			if(!cured[i] && ailments[i]/5 == room)
				return i;
		return -1;
	}
	
	public boolean isCured(int ailment)
	{
		return cured[ailment];
	}
	
	public void speedUp(boolean speedup, long time)
	{
		this.speeduptime = time;
		if(speedup && !this.speedup)
		{
			this.speedup = true;
			// Shrinks both parts by half around now: start 0, end 4000, now 1000 becomes start
			// 500, end 2500, keeping progress at 0.25 with 1500 ms left.
			procedure_start -= (activity.getTime() - procedure_start)*(0.5f - 1);
			procedure_end += (procedure_end - activity.getTime())*(0.5f - 1);
		}
		else if(!speedup && this.speedup)
		{
			this.speedup = false;
			procedure_start -= (activity.getTime() - procedure_start)*(2.0f - 1);
			procedure_end += (procedure_end - activity.getTime())*(2.0f - 1);
		}
	}
	
	public void calmDown()
	{
		// Moves the stress window forward, but never so far that start passes now. The excess is
		// taken back from both ends, so stress bottoms out at zero and the span is kept.
		end_time += C2MValues.BOOSTER_STRESS_REDUCTION;
		start_time += C2MValues.BOOSTER_STRESS_REDUCTION;
		if(start_time > activity.getTime())
		{
			end_time -= (start_time - activity.getTime());
			start_time = activity.getTime();
		}
	}
	
	public boolean cure()
	{
		if(cured[procedure])
			return false;
		
		// Same forward shift and clamp as calmDown, using the procedure bonus.
		start_time += C2MValues.PROCEDURE_DONE_TIME_BONUS;
		end_time += C2MValues.PROCEDURE_DONE_TIME_BONUS;
		
		if(start_time > activity.getTime())
		{
			long cor = start_time - activity.getTime();
			start_time -= cor;
			end_time -= cor;
		}
		
		// Marks the current procedure cured and checks the rest. Completing a patient frees its
		// face index, pays 10 per ailment and adds 2 points.
		boolean all_cured = true;
		for(int i = 0; i < ailments.length; i++)
		{
			if(i == procedure)
				cured[i] = true;
			if(!cured[i])
				all_cured = false;
		}
		if(all_cured)
		{
			active[pid] = false;
			activity.playSound("patient_complete");
			activity.addMoney(ailments.length*10);
			activity.addPoints(2);
			return true;
		}
		else
		{
			activity.playSound("procedure_complete");
			activity.addPoints(C2MValues.PROCEDURE_DONE_POINT_BONUS);
			return false;
		}
	}
	
	public Image getBMP()
	{ 
		return bmp;
	}
	
	public boolean isEmpty()
	{
		return isempty;
	}
	
	/**
	 * Stress above 0.7 is state 2 and above 0.4 is state 1, so 0.5 gives 1.
	 */
	public int getStressState()
	{
		float stress = getStress();
		if(stress > 0.7f)
			return 2;
		else if(stress > 0.4f)
			return 1;
		else
			return 0;
	}
	
	public int getStressColor()
	{
		switch(getStressState())
		{
		default:
		case 0:
			return 0xFF00AA00;
		case 1:
			return 0xFFCCCC00;
		case 2:
			return 0xFFCC0000;
		}
	}
	
	public void renderInPlace(GraphicsContainer container, long time, int place, int room)
	{
		draw_room = room;
		draw_place = place;
		
		// Place 2 gives x = 0.5. A real patient in room 5, or beyond the first place, has the
		// shared empty chair rendered beneath it first.
		setX(0.1f + place/5.0f);
		if(!isempty && (draw_room == 5 || draw_place > 0))
		{
			Patient empty = getEmpty(activity, y, parent_width, parent_height, room);
			empty.renderInPlace(container, time, place, room);
		}
		super.render(container, time);
	}
	
	public void draw(GraphicsContainer container)
	{	
		if(!isempty)
		{
			switch(getStressState())
			{
			case 0:
				if(state != 0)
				{
					state = 0;
					super.setPNG(happy);
				}
				break;
			case 1:
				if(state != 1)
				{
					state = 1;
					super.setPNG(pain);
				}
				break;
			case 2:
				if(state != 2)
				{
					state = 2;
					super.setPNG(angry);
				}
				break;
			}
		}
		// Place 0 of rooms 0..4 is the procedure slot. Its base image is reloaded only when the
		// room changes, and an empty placeholder draws the base alone.
		if(draw_room < 5 && draw_place == 0)
		{
			if(eroom != draw_room)
			{
				if(eroom >= 0)
					eroom_base = null;
		
				eroom = draw_room;
				try 
				{
					switch(eroom)
					{
					case 0:
					default:
						eroom_base = Image.createImage("/procedure_slot_skirental.png");
						break;
					case 1:
						eroom_base = Image.createImage("/procedure_slot_trainer.png");
						break;
					case 2:
						eroom_base = Image.createImage("/procedure_slot_clinic.png");
						break;
					case 3:
						eroom_base = Image.createImage("/procedure_slot_spa.png");
						break;
					case 4:
						eroom_base = Image.createImage("/procedure_slot_restaurant.png");
						break;
					}
				} 
				catch (Exception ex) { }
			}
			container.drawImage(eroom_base, -eroom_base.getWidth()/2,-eroom_base.getHeight()/2, Graphics.LEFT | Graphics.TOP);
			if(!isempty)
				super.draw(container);
		}
		else
			super.draw(container);
		// A black bar 1.8 image widths long, overlaid by a colored part whose length is scaled by
		// stress.
		if(getStress() > 0 && !isempty)
		{
			container.setColor(0xFF000000);
			container.fillRect(-bmp.getWidth()*9/10, bmp.getHeight()*6/10, bmp.getWidth()*18/10, bmp.getHeight()*2/10);
			container.setColor(getStressColor());
			container.fillRect(-bmp.getWidth()*9/10, bmp.getHeight()*6/10, (int)(bmp.getWidth()*18/10 * getStress()), bmp.getHeight()*2/10);
		}
		
		if(draw_room != 5 && !isempty)
		{
			// The icon shows the next ailment this room can treat. While a procedure runs, a white
			// bar fills the icon's bottom tenth in proportion to getProgress.
			int next_ailment = getAilmentForRoom(draw_room);
			if(next_ailment != -1)
			{
				if(set_ailment != next_ailment)
				{
					try
					{
						// The icon is picked by the ailment's encoded room and item, and loaded only
						// when the next ailment changes.
						picon = Image.createImage("/" + MainActivity.appitems[ailments[next_ailment]/MainActivity.appitems.length][ailments[next_ailment]%MainActivity.appitems.length] + ".png");
					}
					catch(Exception e)
					{
						
					}
					set_ailment = next_ailment;
				}
				container.drawImage(picon, -bmp.getWidth(), -bmp.getHeight(), Graphics.LEFT | Graphics.TOP);
				if(procedure != -1)
				{
					container.setColor(0xFF000000);
					container.fillRect(-bmp.getWidth() + picon.getWidth()*3/61, -bmp.getHeight() + picon.getHeight()*9/10, picon.getWidth()*55/61, picon.getHeight()/10 + 1);
					container.setColor(0xFFFFFFFF);
					container.fillRect(-bmp.getWidth() + picon.getWidth()*3/61, -bmp.getHeight() + picon.getHeight()*9/10, (int)(picon.getWidth()*(55.0f*getProgress(activity.getTime()))/61.0f), picon.getHeight()/10 + 1);
			
				}
			}
		}
	}
	
	protected void drawTime(GraphicsContainer container, long time)
	{
		super.drawTime(container, time);
		// For 1500 ms after cure_time two hearts rise at different speeds, the second offset left
		// by one image width.
		if(time < cure_time + 1500)
		{
			container.drawImage(heart, 0, (int)(-bmp.getWidth() * 2 * (time - cure_time)/500), Graphics.LEFT | Graphics.TOP);
			container.drawImage(heart, -bmp.getWidth(), (int)(-bmp.getWidth() * 2 * (time - cure_time + 60)/400), Graphics.LEFT | Graphics.TOP);
		}
	}
}
