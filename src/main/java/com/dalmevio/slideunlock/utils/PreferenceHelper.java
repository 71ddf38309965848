/*
 * Wraps the private SharedPreferences file named slideunlock with typed getters and putters.
 * getInstance builds a new wrapper on every call, but all wrappers share that one file, so a value
 * put through one is read by the others.
 */
package com.dalmevio.slideunlock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the app's settings in one SharedPreferences file.
 */
public class PreferenceHelper {

	private static final String PREFERENCES_NAME = "slideunlock";
	private SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}

	public void clear() {
		preferences.edit().clear().apply();
	}

	/**
	 * Each put uses apply, which updates the in-memory values at once and writes the file in the
	 * background, so a read right after a put already sees the new value.
	 */
	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
}
