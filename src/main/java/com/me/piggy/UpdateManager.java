package com.me.piggy;

public class UpdateManager {
	private static boolean updateAvailable = false;
	private static float UPDATE_FREQ_HR = 0.1f;
	public static String CONTENT_SERVER = "https://content.example";
	/**
	 * The archive depends on the player's experiment group, e.g. data_<group>.zip.
	 */
	public static String getUpdateURL() {
		return CONTENT_SERVER+"/data_"+Prefs.getExpGroup()+".zip";
	}
	public static void performUpdateRoutine() {
	}
	public static void forceUpdate(String url) {
	}
	public static void forceUpdate() {
		forceUpdate(getUpdateURL());
	}
	/**
	 * Uses a fixed test archive instead of the group URL.
	 */
	public static void testUpdate() {
		forceUpdate(CONTENT_SERVER+"/data_test.zip");
	}
	public static void applyUpdate() {
	}

}
