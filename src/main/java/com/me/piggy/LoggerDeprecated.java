/*
 * Routes log messages through a swappable static Service. Until setService installs one, the first
 * log call lazily creates a Mock that prints each message through Util.print with a "[LOGGING]: "
 * prefix.
 */
package com.me.piggy;

import com.galtara.util.Util;

/**
 * Facade to logging service
 */
@Deprecated
public class LoggerDeprecated {

    public interface Service {
        public void log(String message);
    }

    private static Service sService;

    private static Service getService() {
        if (sService == null) {
            sService = new Mock();
        }
        return sService;
    }

    public static void setService(Service service) {
        sService = service;
    }

    public static void log(String message) {
        getService().log(message);
    }

    private static class Mock implements Service {
        public void log(String message) {
            Util.print("[LOGGING]: " + message);
        }
    }
}
