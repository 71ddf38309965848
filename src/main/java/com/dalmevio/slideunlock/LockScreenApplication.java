/*
 * Application subclass adding one helper that forwards a screen name to the GoogleAnalytics
 * instance for this context.
 */
package com.dalmevio.slideunlock;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

public class LockScreenApplication extends Application {

	/**
	 * Reports a shown screen to analytics under the given name.
	 */
	public void sendScreenView(String screenName) {
		GoogleAnalytics.getInstance(this).sendScreenView(screenName);
	}
}
