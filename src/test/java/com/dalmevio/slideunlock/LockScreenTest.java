/*
 * Drives MainActivity, MyService and the boot receiver under Robolectric, each test first calling
 * Device.give to fix battery, carrier and preferences. Helpers build the activity with a chosen
 * home extra, read resource ids back from drawables, slide the pager, send broadcasts and read the
 * private MediaPlayer. Assertions cover the shown lock screen, the battery icon bands, unlock
 * feedback, the camera intent and when screen-off brings the lock screen back.
 */
package com.dalmevio.slideunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.slideunlock.service.MyService;
import com.dalmevio.slideunlock.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/**
	 * Robolectric makes a new application for each test, so the broadcasts and started components
	 * seen here belong to the current test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static ActivityController<MainActivity> start(boolean home) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("home", home)).setup();
	}

	private static int resource(ImageView view) {
		// Uses the image drawable when one is set and otherwise the background, so the check works
		// whichever one the layout uses.
		return shadowOf(view.getDrawable() != null ? view.getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void slide(MainActivity activity) {
		((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
		// Selecting page 0 is the slide; the clock then moves 130 ms so work posted up to that
		// delay runs before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(130));
	}

	private Intent send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when no receiver started an activity, which the screen-off test relies on.
		return shadowOf(app).getNextStartedActivity();
	}

	private static ShadowMediaPlayer.State player(MainActivity activity) throws Exception {
		// Reads MainActivity's private mp field by reflection, so renaming that field breaks these
		// tests.
		Field mp = MainActivity.class.getDeclaredField("mp");
		mp.setAccessible(true);
		return shadowOf((MediaPlayer) mp.get(activity)).getState();
	}

	@Test
	public void showsLockScreenAndReportsIt() throws Exception {
		Device.give(73, 0);
		ActivityController<MainActivity> controller = start(false);
		MainActivity activity = controller.get();
		assertEquals(R.drawable.a1, resource(activity.findViewById(R.id.img_background)));
		assertEquals("Carrier", text(activity, R.id.txt_mobilenetwork));
		// 73 out of a scale of 100 shows as 73% and falls in the 61 to 90 band, hence
		// battery_medium.
		assertEquals("73%", text(activity, R.id.txt_battery));
		assertEquals(R.drawable.battery_medium, resource(activity.findViewById(R.id.img_battery)));
		// Twelve-hour hh:mm with a leading zero, then a day such as Monday, March 5.
		assertTrue(text(activity, R.id.txt_time).matches("(0[1-9]|1[0-2]):[0-5]\\d"));
		assertTrue(text(activity, R.id.txt_day).matches("[A-Z][a-z]+day, [A-Z][a-z]+ [1-3]?\\d"));
		assertEquals(MyService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		controller.stop();
		List<ShadowLog.LogItem> reported = ShadowLog.getLogsForTag("GoogleAnalytics");
		// Entries are counted across all GoogleAnalytics log lines in order; entry 1 is not
		// checked.
		assertEquals("screen view: SlideToUnlock LockScreen", reported.get(0).msg);
		assertEquals("activity stop: MainActivity", reported.get(2).msg);
	}

	@Test
	public void batteryIconFollowsLevelBandsAndPower() throws Exception {
		Device.give(50, BatteryManager.BATTERY_PLUGGED_AC);
		MainActivity activity = start(false).get();
		ImageView icon = activity.findViewById(R.id.img_battery);
		assertEquals(R.drawable.battery_charging, resource(icon));
		// Pairs of level and expected icon at each band edge: above 90 full, 61 to 90 medium, 26
		// to 60 ok, 25 and below low.
		int[][] bands = { { 91, R.drawable.battery_full }, { 90, R.drawable.battery_medium }, { 61, R.drawable.battery_medium },
				{ 60, R.drawable.battery_ok }, { 26, R.drawable.battery_ok }, { 25, R.drawable.battery_low } };
		for (int[] band : bands) {
			Device.give(band[0], BatteryManager.BATTERY_PLUGGED_WIRELESS);
			// The sticky intent still says wireless, yet after the disconnect broadcast the test
			// expects the level icon, not the charging one.
			activity.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(band[1], resource(icon));
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.battery_charging, resource(icon));
		// Without a level the fallback 50 is returned and the icon stays as it was.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("scale", 100));
		assertEquals(50, activity.getBatteryLevel());
		assertEquals(R.drawable.battery_charging, resource(icon));
		// The last sticky intent carries no plug extra, so the power check is expected to report
		// unplugged.
		assertFalse(MainActivity.isPowerConnected(activity));
	}

	@Test
	public void slideFromHomeUnlocksWithFeedbackAndBackIsIgnored() throws Exception {
		Device.give(73, 0);
		ActivityController<MainActivity> controller = start(true);
		MainActivity activity = controller.get();
		// Opened with home set, as after screen-off, back is expected to be swallowed rather than
		// finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		slide(activity);
		// Sliding from home is expected to start the sound, vibrate for 50 ms and finish;
		// destroying then releases the player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.STARTED, player(activity));
		assertEquals(50, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(activity.isFinishing());
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player(activity));
	}

	@Test
	public void slideNotFromHomeOpensSettingsSilentlyWhenFeedbackIsOff() throws Exception {
		Device.give(73, 0);
		// Written after Device.give has reset the singleton, so MainActivity reads these values
		// from this test's application.
		PreferenceUtils.getInstance(app).setOnSound(false);
		PreferenceUtils.getInstance(app).setOnVibration(false);
		MainActivity activity = start(false).get();
		slide(activity);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// PREPARED rather than STARTED shows that the sound was loaded but not played.
		assertEquals(ShadowMediaPlayer.State.PREPARED, player(activity));
		assertFalse(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cameraStartsImageCapture() throws Exception {
		Device.give(73, 0);
		MainActivity activity = start(false).get();
		activity.findViewById(R.id.iv_camera).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void screenOffShowsLockScreenWhileItIsOn() throws Exception {
		Device.give(73, 0);
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		Intent shown = send(Intent.ACTION_SCREEN_OFF);
		assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue(shown.getBooleanExtra("home", false));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The preference is read on each broadcast, so turning it off alone stops the launch.
		PreferenceUtils.getInstance(app).setIsOpenLockScreen(false);
		assertNull(send(Intent.ACTION_SCREEN_OFF));
		// Turned back on before destroy, so the last null can only come from the receiver being
		// unregistered.
		PreferenceUtils.getInstance(app).setIsOpenLockScreen(true);
		service.destroy();
		assertNull(send(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void bootStartsService() {
		// Nothing is running here, so the service start relies on a boot receiver declared in the
		// manifest.
		send(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
