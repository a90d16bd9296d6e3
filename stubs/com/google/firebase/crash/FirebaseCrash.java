package com.google.firebase.crash;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crash Reporting, which no registry serves any more: keeps the log lines and
 * the reports it is sent.
 */
public final class FirebaseCrash {
	public static final List<String> logs = new ArrayList<String>();
	public static final List<Throwable> reports = new ArrayList<Throwable>();

	public static synchronized void log(String message) {
		logs.add(message);
	}

	public static synchronized void report(Throwable throwable) {
		reports.add(throwable);
	}
}
