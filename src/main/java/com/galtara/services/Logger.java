/*
 * A process-wide logger whose behavior depends on a bit mask in currentLog. Each call may write to
 * the libGDX application log, which is skipped while Gdx.app is null, and may also forward text to
 * every registered LogListener. error and report also pass a Throwable to the listeners. All
 * methods are static and work on one shared instance.
 */
package com.galtara.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * Logger with error reporting and log listeners
 */
public class Logger {
    /** Flag enabling error messages */
    public static final int LOG_ERROR = 1;
    /** Flag enabling info messages */
    public static final int LOG_INFO = 2;
    /** Flag enabling debug messages */
    public static final int LOG_DEBUG = 4;

    /**
     * Flag that lets report() write the message and stack trace to the application log.
     */
    public static final int LOG_REPORT = 8;

    /**
     * The value 22 is 2|4|16. The check "& LOG_LISTENERS > 1" is therefore true whenever INFO,
     * DEBUG or bit 16 is set. For example, setLogLevel(3) still notifies listeners, because 3 & 22
     * = 2.
     */
    public static final int LOG_LISTENERS = 22;

    /**
     * Created when the class loads; every static method reads and changes this one object.
     */
    private static Logger instance = new Logger();

    /**
     * Notified in order of registration; a listener added during a loop is reached in that same
     * loop, because size is read on each pass.
     */
    private Array<LogListener> logListeners = new Array<LogListener>();


    /**
     * The value 23 is 1|2|4|16: error, info, debug and the listener bit are on, and REPORT is off.
     */
    private int currentLog = 23;

    public static void addLogListener(LogListener logListener) {
        // The identity check stops the same listener object from being registered twice.
        if(!instance.logListeners.contains(logListener, true)) {
            instance.logListeners.add(logListener);
        }
    }

    /**
     * Removal is by identity as well, and a listener that is not registered is ignored.
     */
    public static void removeLogListener(LogListener logListener) {
        instance.logListeners.removeValue(logListener, true);
    }

    /**
     * Sets the current log level.
     * @param logLevel the log level.
     */
    public static void setLogLevel (int logLevel) {
        instance.currentLog = logLevel;
    }

    public static void log (String tag, String msg) {
        // With the default level, report() prints nothing to the app log, but listeners still
        // receive it.
        if((instance.currentLog & LOG_INFO) > 1 && Gdx.app != null) {
            Gdx.app.log(tag, msg);
        }
        if ((instance.currentLog & LOG_LISTENERS) > 1) {
            for (int i = 0; i < instance.logListeners.size; i++) {
                instance.logListeners.get(i).log("Log: " + tag + ", " + msg);
            }
        }
    }

    public static void debug (String tag, String msg) {
        if((instance.currentLog & LOG_DEBUG) > 1 && Gdx.app != null) {
            Gdx.app.debug(tag, msg);
        }

        if ((instance.currentLog & LOG_LISTENERS) > 1) {
            for (int i = 0; i < instance.logListeners.size; i++) {
                instance.logListeners.get(i).log("Debug: " + tag + ", " + msg);
            }
        }
    }

    public static void error (String tag, String msg) {
        // The ERROR bit is 1, so this test uses != 0; "> 1" would never pass for it.
        if((instance.currentLog & LOG_ERROR) != 0 && Gdx.app != null) {
            Gdx.app.error(tag, msg);
        }
        if ((instance.currentLog & LOG_LISTENERS) > 1) {
            for (int i = 0; i < instance.logListeners.size; i++) {
                instance.logListeners.get(i).log("Error: " + tag + ", " + msg);
                // Each listener gets a new Exception built from the tag and message, so its stack
                // trace points into this method.
                instance.logListeners.get(i).report(new Exception(tag + ", " + msg));
            }
        }
    }

    public static void report(Throwable ex) {
        if((instance.currentLog & LOG_REPORT) > 1 && Gdx.app != null) {
            Gdx.app.error("*******ERROR*******", ex.getMessage());
            // The stack trace is printed to standard error, not to the libGDX log.
            ex.printStackTrace();
        }
        if ((instance.currentLog & LOG_LISTENERS) > 1) {
            for (int i = 0; i < instance.logListeners.size; i++) {
                instance.logListeners.get(i).log("Reported Error: " + ex.getMessage());
                instance.logListeners.get(i).report(ex);
            }
        }
    }






    /**
     * Receives both plain text lines and throwables; error() and report() call both methods on
     * each listener.
     */
    public interface LogListener {
        void log(String message);
        void report(Throwable ex);
    }
}
