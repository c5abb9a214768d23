/*
 * Static game settings and a five-entry high score table, stored as ints in the activity's private
 * preferences named BiggiFiJump. Booleans are stored as 1 or 0, and a missing key reads as 1, so
 * sound, music and first run default to true. Missing ranks read as 0.
 */
package com.renvotec.biggifiplay.builtin.jump;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Settings {
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean firstRun = true;
	public static final int[] highscores = new int[5];
	public static final String file = ".superjumper";

	/**
	 * Needs BiggiFiJump.mBFJump to be set; any exception ends the load and keeps whatever values
	 * the fields already hold.
	 */
	public static void load () {
		try {
			SharedPreferences sharedata = BiggiFiJump.mBFJump.getSharedPreferences("BiggiFiJump", Context.MODE_PRIVATE);
			if (sharedata.getInt("soundEnabled", 1) == 0) {
				soundEnabled = false;
	        }
	        else {
	        	soundEnabled = true;
	        }
	        
	        if (sharedata.getInt("musicEnabled", 1) == 0) {
				musicEnabled = false;
	        }
	        else {
	        	musicEnabled = true;
	        }
	        
	        if (sharedata.getInt("firstRun", 1) == 0) {
				firstRun = false;
	        }
	        else {
	        	firstRun = true;
	        }
	        
	        for (int i = 0; i < 5; i++) {
	        	// Keys rank1 to rank5 map to indexes 0 to 4.
	        	highscores[i] = sharedata.getInt("rank" + (i+1), 0);
	        }
		}
		catch (Exception e) {}
	}
	
	/**
	 * firstRun is not written here; saveFirstRun stores it on its own.
	 */
	public static void save () {
		try {
			SharedPreferences sharedata = BiggiFiJump.mBFJump.getSharedPreferences("BiggiFiJump", Context.MODE_PRIVATE);
			Editor editor = sharedata.edit();
			if (soundEnabled) {
	        	editor.putInt("soundEnabled", 1);
	        }
	       	else {
	        	editor.putInt("soundEnabled", 0);
	        }
	        if (musicEnabled) {
	        	editor.putInt("musicEnabled", 1);
	        }
	        else {
	        	editor.putInt("musicEnabled", 0);
	        }
	        for (int i = 0; i < 5; i++) {
	        	editor.putInt("rank" + (i+1), highscores[i]);
	        }
	        editor.commit();
		}
        catch (Exception e) {}
	}
	
	public static void saveFirstRun () {
		try {
			SharedPreferences sharedata = BiggiFiJump.mBFJump.getSharedPreferences("BiggiFiJump", Context.MODE_PRIVATE);
			Editor editor = sharedata.edit();
			if (firstRun) {
	        	editor.putInt("firstRun", 1);
	        }
	       	else {
	        	editor.putInt("firstRun", 0);
	        }
	        editor.commit();
		}
        catch (Exception e) {}
	}

	/**
	 * Keeps highscores in descending order: with [50,40,30,20,10] and 35, index 2 is the first
	 * lower entry, 30 and 20 shift down and 10 drops off, giving [50,40,35,30,20]. A score equal
	 * to an entry goes after it, a score no higher than all five changes nothing, and nothing is
	 * saved here.
	 */
	public static void addScore (int score) {
		for (int i = 0; i < 5; i++) {
			if (highscores[i] < score) {
				for (int j = 4; j > i; j--)
					highscores[j] = highscores[j - 1];
				highscores[i] = score;
				break;
			}
		}
	}
}
