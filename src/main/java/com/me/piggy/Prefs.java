/*
 * Wraps the libGDX "prefs" Preferences store, which getInstance opens lazily on first use, with
 * typed getters and setters for fixed keys; getters supply defaults when a key is absent. The
 * experiment group and user ID are generated once and flushed, so later calls read the same value.
 * Swap counts are keyed per Facebook user through a username prefix, and whole objects such as
 * UserData are stored as JSON strings. Most setters flush immediately; the experiment-group and
 * update setters leave their writes pending.
 */
package com.me.piggy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

/**
 * Prefs
 *
 * Provides access to preferences/serialized data. Handles user-specific preferences
 */
public class Prefs {
    private static Preferences instance;

    public static Preferences getInstance() {
        if (instance == null) {
            instance = Gdx.app.getPreferences("prefs");
        }

        return instance;
    }
    
    // --- Experimentation Group
    
    public static void setExpGroup(int group) {
        getInstance().putInteger("PIGGY_EXP_GROUP", group);
    }

    public static int getExpGroup() {
        Preferences prefs = getInstance();
        int group;
        if (prefs.contains("PIGGY_EXP_GROUP")) {
            group = prefs.getInteger("PIGGY_EXP_GROUP");
        } else {
            // The first read draws a random group and flushes it at once, so the user stays in
            // that group across launches.
            group = ExpGroups.getRandomGroup();
            prefs.putInteger("PIGGY_EXP_GROUP", group);
            prefs.flush();
        }
        return group;
    }

    // --- User ID
    
    public static String getUserID() {
    	Preferences prefs = getInstance();
    	String id;
    	if (prefs.contains("PIGGY_USER_ID")) {
    		id = prefs.getString("PIGGY_USER_ID");
    	} else {
    		// Math.random() is below 1, so the ID is a decimal integer from 0 up to
    		// Integer.MAX_VALUE - 1.
    		id = String.valueOf((int) (Math.random() * Integer.MAX_VALUE));
    		prefs.putString("PIGGY_USER_ID", id);
    		prefs.flush();
    	}
    	return id;
    }

    // --- Prefix string based on the current logged-in user
    
    private static String userPrefix() {
        // Returns the Facebook username when logged in with a non-empty name, otherwise the empty
        // string, so keys built with it fall back to shared unprefixed keys when logged out.
        Facebook.Service fb = Facebook.getService();
        if (fb.isLoggedIn() && !fb.getUsername().isEmpty()) return Facebook.getService().getUsername();
        return "";
    }

    public static void flush() {
        getInstance().flush();
    }

    public static void clearPrefs() {
        getInstance().clear();
        getInstance().flush();
    }

    public static int getSwapNum() {
        return getInstance().getInteger(userPrefix() + "PIGGY_SWAP_NUM", 0);
    }

    /**
     * Reads the current count, which is 0 when absent, and writes it back plus one under the same
     * user-prefixed key.
     */
    public static void incSwapNum() {
        Preferences prefs = getInstance();
        prefs.putInteger(userPrefix() + "PIGGY_SWAP_NUM", getSwapNum() + 1);
        prefs.flush();
    }

    // --- Sound
    
    public static void setSoundOn(Boolean isSoundOn) {
        getInstance().putBoolean("PIGGY_SOUND", isSoundOn);
        flush();
    }

    public static Boolean getSoundOn() {
        return getInstance().getBoolean("PIGGY_SOUND", true);
    }

    // --- Music
    
    public static void setMusicOn(Boolean isMusicOn) {
        getInstance().putBoolean("PIGGY_MUSIC", isMusicOn);
        flush();
    }

    public static boolean getMusicOn() {
        return getInstance().getBoolean("PIGGY_MUSIC", true);
    }

    // --- User data
    
    public static String getLastUser() {
        // "$DEFAULT" marks that no user name has been stored; isLastUserDefault tests for it.
        return getInstance().getString("PIGGY_LAST_USER", "$DEFAULT");
    }

    public static boolean isLastUserDefault() {
        return getLastUser().equals("$DEFAULT");
    }

    public static void setLastUser(String username) {
        getInstance().putString("PIGGY_LAST_USER", username);
        flush();
    }

    // --- Session start/end
    
    public static void setLastSessionEnd(long ms) {
        getInstance().putLong("PIGGY_LAST_SESSION_END", ms);
        flush();
    }

    public static long getLastSessionEnd() {
        // 0 when no session end was ever saved.
        return getInstance().getLong("PIGGY_LAST_SESSION_END", 0);
    }

    // --- General
    
    public static <T> T getObject(String key, Class<T> cls) {
        Preferences prefs = getInstance();
        if (prefs.contains(key)) {
            Json json = new Json();
            String jstr = prefs.getString(key);

            // Debug output of the stored JSON
            System.out.println("jstr2 = " + jstr);

            try {
            	return json.fromJson(cls, jstr);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
        }
        return null;
    }

    public static <T> void putObject(String key, T obj) {
        Preferences prefs = getInstance();

        // Written as standard JSON output and flushed immediately.
        Json json = new Json(JsonWriter.OutputType.json);
        String jstr = json.toJson(obj);

        prefs.putString(key, jstr);

        prefs.flush();
    }

    public static void setUserData(String username, UserData data) {
        putObject("PIGGY_USER_" + username, data);
    }

    public static UserData getUserData(String username) {
        return getObject("PIGGY_USER_" + username, UserData.class);
    }

    public static boolean getLoggedIntoFB() {
        return getInstance().getBoolean("LOGGED_INTO_FB", false);
    }

    public static void setLoggedIntoFB(boolean b) {
        getInstance().putBoolean("LOGGED_INTO_FB", b);
        flush();
    }

    // --- Misc
    
    /**
     * Index of the last level for which the "rate me" popup occurred
     */
    public static void setLastRateLevelIndex(int index) {
        getInstance().putInteger("LAST_RATE_LEVEL_INDEX", index);
        flush();
    }
    public static int getLastRateLevelIndex() {
        // -1 when no index has been stored.
        return getInstance().getInteger("LAST_RATE_LEVEL_INDEX", -1);
    }

    // --- Updates
    
    public static String getLastUpdateDate() {
    	return getInstance().getString("LAST_UPDATE_DATE", "");
    }

    /**
     * Not flushed here, so the value persists only once something later flushes the store.
     */
    public static void setLastUpdateDate(String date) {
    	getInstance().putString("LAST_UPDATE_DATE", date);
    }

    public static long getLastUpdateCheckMsec() {
    	return getInstance().getLong("LAST_UPDATE_CHECK", 0);
    }

    public static void setLastUpdateCheckMsec(long msec) {
    	getInstance().putLong("LAST_UPDATE_CHECK", msec);
    }
}
