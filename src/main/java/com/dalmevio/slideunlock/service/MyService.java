/*
 * Registers a screen-off receiver in onCreate and removes it in onDestroy, so the lock screen can
 * appear only while the service exists. Each broadcast rereads the lock screen setting, so
 * switching it off silences the service without stopping it.
 */
package com.dalmevio.slideunlock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalmevio.slideunlock.MainActivity;
import com.dalmevio.slideunlock.utils.PreferenceUtils;

/**
 * Shows the lock screen each time the screen turns off, while the lock screen is on.
 */
public class MyService extends Service {

	private BroadcastReceiver mReceiverScreenOff = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (PreferenceUtils.getInstance(context).isOpenLockScreen()) {
				Intent lockScreen = new Intent(context, MainActivity.class);
				// A service has no task of its own, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockScreen.putExtra("home", true);
				startActivity(lockScreen);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiverScreenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiverScreenOff);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
