/*
 * Logs and then starts MyService with an explicit intent whenever a broadcast reaches this
 * receiver; the intent's action is not checked.
 */
package com.dalmevio.slideunlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SlideUnlock", "on boot completed");
		Intent startServiceIntent = new Intent(context, MyService.class);
		context.startService(startServiceIntent);
	}
}
