/*
 * Tests call give before building any activity or service, and may call it again mid-test to
 * change the battery state, which also drops the PreferenceUtils singleton.
 */
package com.dalmevio.slideunlock;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.dalmevio.slideunlock.utils.PreferenceUtils;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: a sticky battery broadcast with a level out of 100 and a plug type, a carrier and
 * playable media, which a phone has and Robolectric lacks; and PreferenceUtils made anew, as
 * its singleton outlives each test's application.
 */
class Device {

	static void give(int level, int plugged) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The sticky intent stays with the app, so later registerReceiver calls for
		// ACTION_BATTERY_CHANGED return it; a scale of 100 makes level a percentage.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Field instance = PreferenceUtils.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the private static field makes the next getInstance build a fresh object for
		// the current application.
		instance.set(null, null);
	}
}
