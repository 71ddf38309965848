/*
 * Drives SettingActivity and ThemeActivity under Robolectric and checks that their choices reach
 * PreferenceUtils and the lock screen. setUp resets device state and the PreferenceUtils
 * singleton, then keeps one instance for the test. Calling it again mid-test gives a new instance
 * over the same stored file.
 */
package com.dalmevio.slideunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.dalmevio.slideunlock.service.MyService;
import com.dalmevio.slideunlock.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private PreferenceUtils preferences;

	@Before
	public void setUp() throws Exception {
		Device.give(73, 0);
		preferences = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void switchesShowAndStoreSettings() {
		preferences.setOnSound(false);
		// Sound is turned off before the activity starts, so its switch must load unchecked.
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		Switch lockScreen = activity.findViewById(R.id.sw_lock_screen);
		Switch sound = activity.findViewById(R.id.sw_sound);
		assertFalse(sound.isChecked());
		// The lock screen setting defaults to on, so the first click turns it off and starts no
		// service.
		lockScreen.performClick();
		assertFalse(preferences.isOpenLockScreen());
		assertNull(shadowOf(activity).getNextStartedService());
		lockScreen.performClick();
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		sound.performClick();
		assertTrue(preferences.getSound());
		// Vibration also defaults to on, so one click stores false.
		activity.findViewById(R.id.sw_vibration).performClick();
		assertFalse(preferences.getVibration());
	}

	@Test
	public void pickedImageShowsOnLockScreen() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.btn_image).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// An android.resource URI for a2 is returned as the picked image, so the loaded background
		// can be checked by resource id.
		Uri image = Uri.parse("android.resource://com.dalmevio.slideunlock/" + R.drawable.a2);
		// receiveResult delivers the result to onActivityResult, which stores the URI and the -1
		// drawable.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		// A fresh MainActivity picks up the stored choice when it starts.
		ImageView background = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.img_background);
		assertEquals(R.drawable.a2, shadowOf(background.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void themePickerAppliesShownTheme() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.btn_theme).performClick();
		Intent picker = shadowOf(settings).getNextStartedActivity();
		ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, picker).setup().get();
		ViewPager pager = activity.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which is how
		// page 2's fragment is found.
		View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView();
		assertEquals(R.drawable.a3, shadowOf(page.findViewById(R.id.image).getBackground()).getCreatedFromResId());
		page.findViewById(R.id.apply).performClick();
		// Apply is expected to store the shown theme's drawable and close the picker.
		assertEquals(R.drawable.a3, preferences.getDrawable());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void valuesSurviveNewInstanceUntilCleared() throws Exception {
		preferences.setIsOpenLockScreen(false);
		preferences.setDrawable(-1);
		preferences.setImageUri("content://image");
		// Rerunning setUp drops the singleton, so these reads come from a new instance over the
		// stored file, showing the values were persisted.
		setUp();
		assertFalse(preferences.isOpenLockScreen());
		assertEquals(-1, preferences.getDrawable());
		assertEquals("content://image", preferences.getImageUri());
		preferences.clear();
		// After clear the drawable falls back to a1, the default theme.
		assertEquals(R.drawable.a1, preferences.getDrawable());
	}
}
