/*
 * Routes analytics calls to a replaceable Service, and creates a console-printing Mockup on first
 * use if none was set. Low-level calls pass straight through. The name-based logEvent overloads
 * build a parameter map and stamp it with user id, session id, active seconds and, while a level
 * is open, world and level numbers. enterLevel and leaveLevel hold the level state those stamps
 * read, and addIdleTime shortens the reported time. All state is static and shared by every
 * caller.
 */
package com.galtara.services;

import com.me.piggy.Prefs;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * Null until setService is called or the first call creates the Mockup.
     */
    private static Service sService;
    public static float MIN_INACTIVITY_SECS_TO_IDLE = 30;
    /**
     * Set when the class loads, so active time counts from first use of Analytics, not from app
     * launch.
     */
    private static long sSessionStart = System.currentTimeMillis();
    private static long sSessionIdleTime = 0;
    /**
     * A double turned into text, so the id has the Double.toString form, for example with an
     * exponent, and is not a plain long.
     */
    private static String sSessionId = String.valueOf(Math.floor(Math.random() * Long.MAX_VALUE));
    private static int sCurrWorldIndex = -1;
    private static int sCurrLevelIndex = -1;

    /**
     * A later setService(null) makes the next call create a fresh Mockup.
     */
    private static Service getService() {
        if(sService == null) {
            sService = new Mockup();
        }
        return sService;
    }

    public static void setService(Service service) {
        sService = service;
    }


    /**
     * These forwarders add no default data; only the name-based logEvent overloads call
     * insertDefaultData.
     */
    public static void logEvent(String category, String action, String label, Long value) {
        getService().logEvent(category, action, label, value);
    }

    public static void logProperty(UserProperty prop, String value) {
        getService().logProperty(prop, value);
    }

    public static void logFirebaseSelectContent(String contentType, String itemId, int value){
        getService().logFirebaseSelectContent(contentType, itemId, value);
    }
    public static void logFirebaseLevelUp(String gameMode, int level){
        getService().logFirebaseLevelUp(gameMode, level);
    }

    public static void logFirebaseRetention(){
        getService().logFirebaseRetention();
    }

    public static void setScreenView(String screenName) {
        getService().setScreenView(screenName);
    }

    /**
     * It runs after caller params are copied in, so a caller key such as "userId" is overwritten.
     * The world and level numbers are 1-based: index 4 is sent as "5".
     */
    private static void insertDefaultData(Map<String, String> params) {
        params.put("userId", Prefs.getUserID());
        params.put("sessionId", sSessionId + "_" + Prefs.getExpGroup());
        params.put("timeStamp", String.valueOf(secsElapsed()));
        if (inGame()) {
            params.put("worldNum", String.valueOf(sCurrWorldIndex + 1));
            params.put("levelNum", String.valueOf(sCurrLevelIndex + 1));
        }
    }

    //region high-level analytics methods

    public static void logEvent(String name) {
        Map<String, String> params = new HashMap<>();
        insertDefaultData(params);
        getService().logEvent(name, params);
    }

    /**
     * The world is fixed at index 0, so worldNum is always "1". The indices are set before logging
     * so that entered_level carries them.
     */
    public static void enterLevel(int levelIndex) {
        sCurrWorldIndex = 0;
        sCurrLevelIndex = levelIndex;
        logEvent("entered_level");
    }

    /**
     * No event is logged here. The reset only stops later events carrying world and level numbers.
     */
    public static void leaveLevel() {
        sCurrWorldIndex = -1;
        sCurrLevelIndex = -1;
    }

    public static void changeScreen(String screenName) {
        logEvent("entered_screen_" + screenName);
    }

    //endregion


    //region private methods

    private static boolean inGame() {
        // Both indices must be set; the -1 written by leaveLevel marks the player as outside a
        // level.
        return sCurrLevelIndex > -1 && sCurrWorldIndex > -1;
    }

    private static long secsElapsed() {
        // Integer division drops the fraction. For example, 95,500 ms since start minus 30,000 ms
        // of idle time gives 65.
        return (System.currentTimeMillis() - sSessionStart - sSessionIdleTime)/1000;
    }

    /**
     * Adds idle time to current time minus start time.
     * Determines how long user is actively using app
     * @param t idle time in seconds
     */
    public static void addIdleTime(float t) {
        // The cast truncates to whole milliseconds, so 2.5 seconds adds 2500.
        sSessionIdleTime += (long)(1000 * t);
    }
    //endregion




    //region service interface methods

    public static void logEvent(String name, Map<String, String> additionalParams) {
        // The map is copied so the caller's map is not changed by the default keys.
        Map<String, String> params = new HashMap<>(additionalParams);
        insertDefaultData(params);
        getService().logEvent(name, params);
    }

    /**
     *
     * @param name
     * @param kvs pairs of key-value (e.g. "id", id, "score", score)
     */
    public static void logEvent(String name, String... kvs) {
        Map<String, String> params = new HashMap<>();
        // Keys take even slots and values take odd slots, so ("id","7","score","9") gives id=7 and
        // score=9. A repeated key keeps its last value.
        for (int i = 0; i < kvs.length/2; i++) {
            params.put(kvs[i*2], kvs[i*2 + 1]);
        }
        // A key left without a value is kept with an empty string. For example, ("id","7","flag")
        // adds flag="".
        if(kvs.length % 2 == 1) {
            params.put(kvs[kvs.length - 1], "");
        }
        insertDefaultData(params);
        getService().logEvent(name, params);
    }
    //endregion



    //region inner classes

    public interface Service {
        /**
         * The category, action, label and value are passed through unchanged, without default
         * data.
         */
        void logEvent(String category, String action, String label, Long value);
        void logEvent(String name, Map<String, String> params);
        void setScreenView(String screenName);
        void logProperty(UserProperty prop, String value);
        void logEvent(String name);
        void logFirebaseSelectContent(String contentType, String itemId, int value);
        void logFirebaseLevelUp(String gameMode, int level);
        void logFirebaseRetention();
    }

    /**
     * Each constant carries the lowercase string that getValue hands to the service.
     */
    public enum UserProperty {
        FIRST_SESSION_TIME("first_session_time"),
        GROUP("group"),
        SIGN_UP_METHOD("sign_up_method");

        private final String value;
        UserProperty(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Prints every call to standard output and sends nothing anywhere else; it is the default
     * service.
     */
    public static class Mockup implements Service {
        @Override public void logEvent(String category, String action, String label, Long value) {
            System.out.println("Logging CE: " + category + " " + action + " " + label + " " + value);
        }

        @Override
        public void logFirebaseSelectContent(String contentType, String itemId, int value) {
            System.out.println("Logging  Select Content CE: " + contentType + " " + itemId + " " + value);
        }

        @Override
        public void logFirebaseLevelUp(String gameMode, int level) {
            System.out.println("Logging  level up CE: " + gameMode + " " + level);
        }

        @Override
        public void logFirebaseRetention() {
            System.out.println("Logging  Retension");
        }

        @Override
        public void logProperty(UserProperty prop, String value) {
            System.out.println("Logging user property: " + prop.getValue() + " " + value);

        }

        @Override
        public void logEvent(String name, Map<String, String> params) {
            System.out.println("Logging CE: " + name + " " + params.toString());
        }

        @Override
        public void setScreenView(String screenName) {
            System.out.println("User is currently watching " + screenName);
        }

        @Override
        public void logEvent(String name) {
            System.out.println("Logging CE: " + name);

        }
    }

    //endregion
}
