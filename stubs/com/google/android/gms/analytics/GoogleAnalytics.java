/*
 * Stand-in for Google Analytics, which no registry here serves: it only logs what the app
 * reports, with the members the app calls.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	private static final String TAG = "GoogleAnalytics";

	/**
	 * Builds a new object each call; the library returns one shared singleton.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public void reportActivityStart(Activity activity) {
		Log.i(TAG, "activity start: " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i(TAG, "activity stop: " + activity.getClass().getSimpleName());
	}

	public void sendScreenView(String screenName) {
		Log.i(TAG, "screen view: " + screenName);
	}
}
