/*
 * Holds one process-wide Service that reports build and platform details, and each static getter
 * forwards to it. Until setService is called, getService creates a debug fallback on first use.
 * Any value read before setService comes from that fallback. Passing null to setService brings the
 * fallback back on the next query.
 */
package com.me.bubengine.services;

import java.util.UUID;

public class PlatformSpecificInfo {
    public static interface Service {
        String getAppId();
        int getAppVersionCode();
        String getAppVersionName();
        
        boolean isDebug();
        String getBuildType();
        int getSdkVersion();
        String getOperatingSystemID();
    }
    private static Service service;
    
    public static Service getService() {
        if (service == null) {
            // default service for debugging
            service = new Service() {
                // The random suffix is fixed for the life of this fallback instance, so the
                // version name stays the same within a run and differs between runs.
                private final String ver = "DEV_" + UUID.randomUUID();
                @Override public boolean isDebug() { return true; }
                @Override public int getAppVersionCode() { return -1; }
                @Override public String getAppVersionName() { return ver; }
                @Override public String getAppId() { return "unknown"; }

                @Override public String getBuildType() { return "debug"; }
                @Override public int getSdkVersion() { return -1; }
                @Override public String getOperatingSystemID() { return "desktop"; }
            };
        }
        return service;
    }
    
    public static void setService(Service service) {
        PlatformSpecificInfo.service = service;
    }

    public static int getAppVersionCode() {
        return getService().getAppVersionCode();
    }

    public static String getAppVersionName() {
        return getService().getAppVersionName();
    }

    public static String getAppId() {
        return getService().getAppId();
    }

    public static boolean isDebug() {
        return getService().isDebug();
    }

    public static String getBuildType() {
        return getService().getBuildType();
    }

    public static int getSdkVersion() {
        return getService().getSdkVersion();
    }

    public static String getOperatingSystemID() {
        return getService().getOperatingSystemID();
    }
}
