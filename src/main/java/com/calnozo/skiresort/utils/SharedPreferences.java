/*
 * Stores key-value preferences in an MIDP record store named "prefs", with each record holding the
 * text "name,value". The getters fetch a value's text and parse it, falling back to the caller's
 * default when the name is absent or reading fails. The single shared Editor writes values
 * immediately by replacing or appending records. clearAll rebuilds the store but keeps the sound
 * and language settings.
 */
package com.calnozo.skiresort.utils;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SharedPreferences {

	private RecordStore recordStore;
	private RecordEnumeration recordEnumeration;
	private Editor editor;

	/**
	 * If opening fails, the error is only printed and editor stays null, so edit() returns null;
	 * reads then hit the catch in fetchResult and return defaults.
	 */
	public SharedPreferences() {
		try {
			recordStore = RecordStore.openRecordStore("prefs", true);
			editor = new Editor();
			recordEnumeration = recordStore.enumerateRecords(null, null, true);
		} catch (Exception e) {
			System.err.println("error with recordstore");
		}
	}

	public boolean getBoolean(String name, boolean defaultVal) {
		String result = fetchResult(name);
		// An empty result means not found or failed, giving the default; any stored text other
		// than "true", such as "false", reads as false.
		if (result.length() == 0)
			return defaultVal;

		return result.equals("true");
	}

	public long getLong(String name, long defaultVal) {
		String result = fetchResult(name);
		if (result.length() == 0)
			return defaultVal;

		// Stored text that is not a number makes parseLong throw to the caller.
		return Long.parseLong(result);
	}

	public int getInt(String name, int defaultVal) {
		String result = fetchResult(name);
		if (result.length() == 0)
			return defaultVal;

		return Integer.parseInt(result);
	}

	public Editor edit() {
		return editor;
	}

	/**
	 * Returns the id of the newest record for name, scanning ids from getNumRecords down to 1, or
	 * 0 when absent or on any read error; 0 can mean "missing" because record ids start at 1.
	 */
	private int findResultIndex(String name) {
		try {
			int totalRecords = recordStore.getNumRecords();
			for (int i = totalRecords; i > 0; i--) {
				String data = new String(recordStore.getRecord(i));
				String tokenData = data.substring(0, data.indexOf(","));
				if (tokenData.equals(name))
					return i;
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	// Records are stored as "name,value"; scanning from the newest record
	// down means the most recently written value for a name wins.
	private String fetchResult(String name) {
		try {
			int totalRecords = recordStore.getNumRecords();
			for (int i = totalRecords; i > 0; i--) {
				String data = new String(recordStore.getRecord(i));
				String tokenData = data.substring(0, data.indexOf(","));
				if (tokenData.equals(name))
					return data.substring(data.indexOf(",") + 1);
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	public class Editor {
		public void clearAll() {
			try {
				// These are read before deletion so they survive the reset; the saved sound flag
				// is later written to both sound_on and music_on.
				boolean soundOn = getBoolean("sound_on", true);
				int language = getInt("language", 0);
				try {
					// The store is closed before deleteRecordStore, and a store that is already
					// closed is ignored.
					recordStore.closeRecordStore();
				} catch (RecordStoreNotOpenException e1) {
				}

				RecordStore.deleteRecordStore("prefs");

				recordStore = RecordStore.openRecordStore("prefs", true);
				recordEnumeration = recordStore.enumerateRecords(null, null,
						true);
				
				putBoolean("sound_on", soundOn);
				putBoolean("music_on", soundOn);
				putInt("language", language);
			} catch (RecordStoreNotOpenException e) {
				System.out.println("rs not open");
			} catch (RecordStoreException e) {
				System.out.println("other rs");
			} catch (Exception e) {
				System.out.println("rs error");
			}
		}

		/**
		 * putString writes straight to the record store, so commit has nothing to flush.
		 */
		public void commit() {

		}
		
		public void putBoolean(String name, boolean value) {
			if (value)
				putString(name, "true");
			else
				putString(name, "false");
		}

		public void putLong(String name, long value) {
			putString(name, Long.toString(value));
		}

		public void putInt(String name, int value) {
			putString(name, Integer.toString(value));
		}
		
		public void putString(String name, String value) {
			// Only the first comma separates name from value, so a value containing commas reads
			// back whole; any write error is swallowed.
			try {
				String data = new StringBuffer().append(name).append(",")
						.append(value).toString();
				byte[] bytes = data.getBytes();

				// A stored name gets its record replaced; a new one is appended.
				int index = findResultIndex(name);
				if (index > 0)
					recordStore.setRecord(index, bytes, 0, bytes.length);
				else
					recordStore.addRecord(bytes, 0, bytes.length);
			} catch (Exception e) {
			}
		}
	}
}
