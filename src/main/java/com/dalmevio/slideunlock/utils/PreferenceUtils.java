/*
 * Gives typed getters and setters over app settings, each pairing a fixed key with
 * PreferenceHelper and supplying its own default when nothing is stored. One instance is created
 * lazily on the first getInstance call and reused, so the Context passed then is the one the
 * helper is built from.
 */
package com.dalmevio.slideunlock.utils;

import android.content.Context;

import com.dalmevio.slideunlock.R;

public class PreferenceUtils {

	private final String IS_FIRST_RUN_APP = "is_first_run_app";
	private final String IS_OPEN_LOCK_SCREEN = "is_open_lock_screen";
	private final String PASSWORD = "password";
	private final String DRAWABLE = "drawable";
	private final String IMAGE_URI = "image_uri";
	private final String SOUND_ON = "sound";
	/**
	 * The key string is used exactly as spelled; changing it would stop reading values already
	 * saved under it.
	 */
	private final String VIBRATION_ON = "vibrration";
	/**
	 * Every read and write in this class goes through this helper.
	 */
	PreferenceHelper preference;
	private static PreferenceUtils instance;

	private PreferenceUtils(Context context) {
		preference = PreferenceHelper.getInstance(context);
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils(context);
		}
		return instance;
	}

	public void clear() {
		preference.clear();
	}

	public void setFirstRunApp(boolean isFirstRunApp) {
		preference.putBoolean(IS_FIRST_RUN_APP, isFirstRunApp);
	}

	public boolean isFirstRunApp() {
		// Defaults to true, so a fresh install reads as a first run until setFirstRunApp(false) is
		// called.
		return preference.getBoolean(IS_FIRST_RUN_APP, true);
	}

	public void setIsOpenLockScreen(boolean isOpen) {
		preference.putBoolean(IS_OPEN_LOCK_SCREEN, isOpen);
	}

	public boolean isOpenLockScreen() {
		return preference.getBoolean(IS_OPEN_LOCK_SCREEN, true);
	}

	public void setPassword(String pass) {
		preference.putString(PASSWORD, pass);
	}

	public String getPassword() {
		// Returns a fixed default password when none has been stored.
		return preference.getString(PASSWORD, "0000");
	}

	public void setDrawable(int drawable) {
		preference.putInt(DRAWABLE, drawable);
	}

	public int getDrawable() {
		// Falls back to R.drawable.a1, the same default ThemeFragment uses.
		return preference.getInt(DRAWABLE, R.drawable.a1);
	}

	public void setImageUri(String imageUri) {
		preference.putString(IMAGE_URI, imageUri);
	}

	public String getImageUri() {
		return preference.getString(IMAGE_URI, "");
	}

	public void setOnSound(boolean sound) {
		preference.putBoolean(SOUND_ON, sound);
	}

	public boolean getSound() {
		return preference.getBoolean(SOUND_ON, true);
	}

	public void setOnVibration(boolean vibration) {
		preference.putBoolean(VIBRATION_ON, vibration);
	}

	public boolean getVibration() {
		return preference.getBoolean(VIBRATION_ON, true);
	}
}
