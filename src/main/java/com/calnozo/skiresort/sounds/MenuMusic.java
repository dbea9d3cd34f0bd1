package com.calnozo.skiresort.sounds;

import com.calnozo.skiresort.main.MainActivity;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Toggles the background menu music and the use of sound effects
 * 
 *
 */
public class MenuMusic implements PlayerListener {

	/**
	 * The main activity reference 
	 */
	private MainActivity mainActivity;
	
	/**
	 * The background music player
	 */
	private Player musicplayer;
	
	/**
	 * Media time of the background music when the last effect started
	 */
	private long musictime = 0;
	
	/**
	 * The current track to be played in the background
	 */
	private String track;
	
	/**
	 * The sound effect player
	 */
	private Player effectplayer;

	/**public constructor*/
	public MenuMusic(MainActivity mainActivity,int trans,int multiplier) {
		this.mainActivity = mainActivity;
		// Default track name until playMusic sets another.
		this.track = "pizza_openingscreen_music_j2me";
	}
	
	/**
	 * Kills the background music player
	 */
	public void kill() {
		// Stop before closing. Nulling afterwards makes later stopMusic calls return early.
		stopMusic();
		if (musicplayer !=null) {
			musicplayer.close();
		}
		musicplayer = null;
	}
	
	/**
	 * Plays a victory sound effect (Kitchen)
	 */
	public void playVictory() {
		try {
			// Sound counts as on when the preference has never been stored.
			if (mainActivity.getSharedPref().getBoolean("sound_on", true)) {
				Player player = Manager.createPlayer(getClass().getResourceAsStream("/sound/pizza_victory.mp3"),"audio/mpeg");
				player.start();
				// The listener closes this player when it reaches the end of the media.
				player.addPlayerListener(this);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Sets the background music track
	 * @param track - the track name
	 */
	public void playMusic(String track) {
		// A new track closes the old player, so the next startMusic plays the new one.
		if (!track.equals(this.track)) {
			kill();
			musictime = 0;
		}
		this.track = track;
	}
	
	/**
	 * Plays a sound effect, remembering the position of the background music
	 * @param track - the sound effect track name
	 */
	public void playEffect(String track) {
		try {
			if (mainActivity.getSharedPref().getBoolean("sound_on", true)) {
				if (musicplayer != null) {
					// The music position is saved before the effect starts.
					musictime = musicplayer.getMediaTime();
				}
				if (effectplayer != null) {
					// Only one effect player is held; starting a new effect closes the previous
					// one.
					effectplayer.close();
				}
				effectplayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/"+track+".mp3"),"audio/mpeg");
				effectplayer.start();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Stops the background music
	 */
	public synchronized void stopMusic() {
		if (musicplayer == null) {
			return;
		}
		try {
			// Stop only a started player. Errors are ignored.
			if (musicplayer.getState() == Player.STARTED) {
				musicplayer.stop();
			}
		} catch (Exception e) {}
	}

	/**
	 * Starts the background music, looping, from where the last effect interrupted it
	 */
	public synchronized void startMusic() {
		try {
			if (!mainActivity.getSharedPref().getBoolean("music_on", true)) {
				return;
			}
			if (musicplayer == null) {
				musicplayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/"+track+".mp3"),"audio/mpeg");
				musicplayer.setLoopCount(-1);
				musicplayer.realize();
				musicplayer.setMediaTime(musictime);
			}
			if (musicplayer.getState() != Player.STARTED) {
				musicplayer.start();
			}
		} catch (Exception e) {}
	}

	/**
	 * The listener method, called when a sound reaches its end
	 */
	public void playerUpdate(Player player, String event, Object eventData) {
		if (event == PlayerListener.END_OF_MEDIA) {
			// Close the finished player before handing back to the background music.
			player.close();
			startMusic();		
		}
	}

	
}
