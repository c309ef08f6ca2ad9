/*
 * Gives typed read access to a properties file bundled with the app, and stores options and
 * per-level results in the libGDX preferences named savegame. The properties are loaded on first
 * use and cached for the rest of the run. Each preferences method catches any exception and prints
 * it, so a failed read returns defaults and a failed write is lost without the caller knowing.
 * Save data is kept as three keys per level number: max score, crown and all keys.
 */
package org.calrelia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.calrelia.options.Option;

public class Config {

	private static final String PROPERTIES_FILE = "digandrun.properties";
	
	/**
	 * Must be set before the first property read, because the loaded properties are cached and the
	 * path is never rebuilt. With the empty default the path becomes /digandrun.properties.
	 */
	public static String configDir = "";

	private static Properties properties;

	private Config() {

	}

	private static Properties instance() {
		// On an IOException the stream is closed and the partly filled Properties is still cached,
		// so later lookups fall back to their defaults.
		if (properties == null) {
			properties = new Properties();
			FileHandle fh = Gdx.files.internal(configDir + "/" + PROPERTIES_FILE);
			InputStream inStream = fh.read();
			try {
				properties.load(inStream);
				inStream.close();
			} catch (IOException e) {
				try {
					if (inStream != null){
						inStream.close();
					}
				} catch (IOException e1) {
				}
			}
		}
		return properties;
	}

	public static int asInt(String name, int defValue) {
		String v = instance().getProperty(name);
		// The default applies only to a missing key; a value that is present but malformed throws
		// NumberFormatException.
		return (v != null ? Integer.parseInt(v) : defValue);
	}

	public static boolean asBoolean(String name, boolean defValue) {
		String v = instance().getProperty(name);
		// Any value other than true, in any letter case, reads as false.
		return (v != null ? Boolean.parseBoolean(v) : defValue);
	}

	public static float asFloat(String name, float defValue) {
		String v = instance().getProperty(name);
		return (v != null ? Float.parseFloat(v) : defValue);
	}
	
	public static String asString(String name, String defValue) {
		String v = instance().getProperty(name);
		return (v != null ? v : defValue);
	}
	
	/**
	 * Returns the part after the prefix of every key that starts with it, in the order the
	 * Properties enumeration yields. For example, prefix level. with keys level.a and level.b
	 * gives a and b. When nothing matches it returns null, not an empty array.
	 */
	public static String[] asStrings(String prefix) {
		List<String> find = new ArrayList<String>();
		Enumeration<?> propertyNames = instance().propertyNames();
		while (propertyNames.hasMoreElements()) {
			String nextElement = (String) propertyNames.nextElement();
			if (nextElement.startsWith(prefix)) {
				find.add(nextElement.substring(prefix.length(), nextElement.length()));				
			}
		}
		return find.size() > 0? find.toArray(new String[find.size()]) : null;
	}
	
	public static Option getSaveOptions() {
		Option option = new Option();
		option.mute = false;
		option.vibration = false;
		try {
			// Both flags default to false, whether the keys are absent or the preferences cannot
			// be read.
			Preferences prefs = Gdx.app.getPreferences("savegame");
			option.mute = prefs.getBoolean("savegame.mute", false);
			option.vibration = prefs.getBoolean("savegame.vibration", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return option;
	}
	
	public static void putSaveOptions(Option option) {
		try {
			Preferences prefs = Gdx.app.getPreferences("savegame");
			prefs.putBoolean("savegame.mute", option.mute);
			prefs.putBoolean("savegame.vibration", option.vibration);
			prefs.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static ResultSaveGame[] getSaveGame() {
		ResultSaveGame find = null;
		List<ResultSaveGame> result = new ArrayList<ResultSaveGame>();
		long score = 0;
		boolean corona = false;
		boolean allKeys = false;
		try {
			Preferences prefs = Gdx.app.getPreferences("savegame");
			// Levels are read from 1 upward, and reading stops at the first score that is zero or
			// missing. Scores of 120 at level 1 and 80 at level 2, with none at 3, give two
			// results with indexes 1 and 2. A gap hides every later level.
			int i = 1;
			do {
				score = prefs.getLong("savegame.maxScore." + i, 0);
				corona = prefs.getBoolean("savegame.crown." + i, false);
				allKeys = prefs.getBoolean("savegame.allkeys." + i, false);
				if (score > 0) {
					find = new ResultSaveGame(i, score, corona, allKeys);
					result.add(find);
				}
				i++;
			} while (score > 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result.toArray(new ResultSaveGame[result.size()]);
	}
	
	public static void resetSaveGame() {
		// Writes twenty entries with a score of -1, so afterwards getSaveGame stops at once and
		// returns an empty array.
		putSaveGame(new ResultSaveGame[]{
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false),
				new ResultSaveGame(1, -1, false, false)});
	}
	
	public static void putSaveGame(ResultSaveGame[] saveGame) {
		try {
			Preferences prefs = Gdx.app.getPreferences("savegame");
			// Keys are numbered by array position starting at 0; the entries' index field is not
			// used.
			for (int i = 0; i < saveGame.length; i++) {
				prefs.putLong("savegame.maxScore." + i, saveGame[i].score);
				prefs.putBoolean("savegame.crown." + i, saveGame[i].corona);
				prefs.putBoolean("savegame.allkeys." + i, saveGame[i].allKeys);
			}
			prefs.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void putSaveGamePuntuacion(int index, Long score) {
		try {
			Preferences prefs = Gdx.app.getPreferences("savegame");
			// A null score fails to unbox here, and the exception is only printed.
			prefs.putLong("savegame.maxScore." + index, score);
			prefs.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void putSaveGameCrown(int index, boolean crown) {
		try {
			Preferences prefs = Gdx.app.getPreferences("savegame");
			prefs.putBoolean("savegame.crown." + index, crown);
			prefs.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void putSaveGameAllKeys(int index, boolean allKeys) {
		try {
			Preferences prefs = Gdx.app.getPreferences("savegame");
			prefs.putBoolean("savegame.allkeys." + index, allKeys);
			prefs.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Holds one level's stored result; the package-private constructor keeps creation inside the
	 * engine package.
	 */
	public static class ResultSaveGame {
		
		public long score = 0;
		public boolean corona = false;
		public boolean allKeys = false;
		public int index;
		
		ResultSaveGame(int index, long score, boolean corona, boolean allKeys){
			this.index = index;
			this.score = score;
			this.corona = corona;
			this.allKeys = allKeys;
		}
	}

}
