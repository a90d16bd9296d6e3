/*
 * Compile-time build settings for the Android template: a debug flag, application id, version code
 * and name, build type, flavor, and several key and id strings, plus two values read from
 * android.os.Build when the class is first loaded.
 */
package com.me.piggy.android;

import android.os.Build;

public class AndroidTemplateSpecificConsts {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "gallatia.piggy.japan";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.0.7";
    public static final String TRACKER_ID = "YOUR_TRACKER_ID";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    
    // Android info
    public static final String ANDROID_ID = Build.VERSION.RELEASE;
    /**
     * Read once at class initialization from the running device; ANDROID_ID above likewise holds
     * the OS release string, not a device identifier.
     */
    public static final int SDK_VER = Build.VERSION.SDK_INT;
    
    public static final String IN_APP_PUBLIC_KEY = "YOUR_IN_APP_PUBLIC_KEY";
    
    public static final String HEYZAP_ID = "YOUR_HEYZAP_ID";

}
