package com.me.piggy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.galtara.util.ResultHandler;
import com.galtara.util.Util;
import com.me.piggy.net.NetUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
	/**
	 * Checks for new content at most once every UPDATE_FREQ_HR hours.
	 */
	public static void performUpdateRoutine() {
		long now = TimeUtils.millis();
		if (now - Prefs.getLastUpdateCheckMsec() < UPDATE_FREQ_HR * 60 * 60 * 1000) {
			return;
		}
		Prefs.setLastUpdateCheckMsec(now);
		Prefs.getInstance().flush();
		forceUpdate();
	}
	/**
	 * Takes the zip at url when it is newer than the last one taken, and unpacks it into local
	 * storage, where its files override the bundled ones once applyUpdate runs.
	 */
	public static void forceUpdate(final String url) {
		NetUtils.head(url, new ResultHandler<Net.HttpResponse>() {
			@Override
			public void onResult(Net.HttpResponse response, boolean success) {
				final String date = success ? response.getHeader("Last-Modified") : null;
				if (date == null || httpDate(date) <= httpDate(Prefs.getLastUpdateDate())) {
					return;
				}
				NetUtils.getBytes(url, new ResultHandler<byte[]>() {
					@Override
					public void onResult(byte[] zip, boolean success) {
						if (success && unpack(zip)) {
							Prefs.setLastUpdateDate(date);
							Prefs.getInstance().flush();
							updateAvailable = true;
						}
					}
				});
			}
		});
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
	/**
	 * Makes the game read the files of the last update taken.
	 */
	public static void applyUpdate() {
		if (updateAvailable) {
			updateAvailable = false;
			InstructionManager.refresh();
		}
	}

	/** An HTTP date in ms, or 0 when there is none. */
	private static long httpDate(String date) {
		try {
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static boolean unpack(byte[] zip) {
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (!entry.isDirectory()) {
					try (OutputStream out = Gdx.files.local(entry.getName()).write(false)) {
						StreamUtils.copyStream(in, out);
					}
				}
			}
			return true;
		} catch (IOException e) {
			Util.print("Update failed: " + e.getMessage());
			return false;
		}
	}
}
