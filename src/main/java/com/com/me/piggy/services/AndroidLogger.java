/*
 * Forwards log messages and reported exceptions from the Logger listener interface to Firebase
 * crash reporting.
 */
package com.com.me.piggy.services;

import com.google.firebase.crash.FirebaseCrash;
import com.galtara.services.Logger;

public class AndroidLogger implements Logger.LogListener{
		@Override
		public void log(String msg) {
			FirebaseCrash.log(msg);
		}

		@Override
		public void report(Throwable ex) {
			FirebaseCrash.report(ex);
		}
	
}
