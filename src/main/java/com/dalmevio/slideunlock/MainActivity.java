/*
 * A lock-screen activity that shows battery and carrier status over a background image, with a
 * two-page pager where sliding to the first page unlocks. onCreate builds the views, the pager and
 * the sound and vibration settings once. onStart refreshes the battery display, registers a
 * receiver that onStop unregisters, starts MyService when the lock screen is enabled, and reloads
 * the background from preferences. The "home" intent extra decides whether unlocking only finishes
 * or opens SettingActivity, and whether Back is allowed. The MediaPlayer made in initUI is played
 * on unlock and released in onDestroy.
 */
package com.dalmevio.slideunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.dalmevio.slideunlock.fragment.HomeFragment;
import com.dalmevio.slideunlock.fragment.PasscodeFragment;
import com.dalmevio.slideunlock.service.MyService;
import com.dalmevio.slideunlock.utils.PreferenceUtils;

public class MainActivity extends FragmentActivity {
	private ViewPager pagerSlider;
	private FragmentPagerAdapter adapter;
	private ImageView ivBattery;
	private TextView tvBattery;
	private ImageView ivMobileNetwork;
	private TextView tvMobileNetwork;
	private ImageView ivBackground;
	private Typeface mType;
	private MediaPlayer mp;
	private Vibrator mVibrator;
	/**
	 * Sound and vibration are read once in initUI, so a preference change takes effect only when
	 * the activity is created again.
	 */
	private boolean sound;
	private boolean vibration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initUI();

		LockScreenApplication application = (LockScreenApplication) getApplication();
		application.sendScreenView("SlideToUnlock LockScreen");
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    
	    if (!BuildConfig.DEBUG) {
	    	GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    }
	    
	    // getBatteryLevel also sets the icon from the level as a side effect, and the charging
	    // branch then replaces it. For example, at level 40 on USB, battery_ok is set first and
	    // then replaced by battery_charging.
	    tvBattery.setText(String.valueOf(getBatteryLevel())+"%");
		if(isPowerConnected(this)){
			ivBattery.setBackgroundResource(R.drawable.battery_charging);
		} else {
			updateBatteryIcon(getBatteryLevel());
		}
	    // One receiver serves the battery and both power actions, so the single unregister in onStop
	    // removes it for every filter.
	    registerReceiver(mReceiverBattery, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
	    registerReceiver(mReceiverBattery, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
	    registerReceiver(mReceiverBattery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    
	    if(PreferenceUtils.getInstance(this).isOpenLockScreen()){
	    	Intent service = new Intent(this, MyService.class);
			startService(service);
	    }
	    
	    // A drawable value of -1 means a user-picked image stored as a URI string; any other value
	    // is used as a drawable resource id.
	    if(PreferenceUtils.getInstance(this).getDrawable() == -1){
	    	Uri imageUri = Uri.parse(PreferenceUtils.getInstance(this).getImageUri());
	    	ivBackground.setImageURI(imageUri);
    	}
    	else{
    		ivBackground.setImageResource(PreferenceUtils.getInstance(this).getDrawable());
    	}
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    
	    if (!BuildConfig.DEBUG) {
	    	GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    }
	    
	    // This must stay in onStop, because onStart registers the receiver again on every start.
	    unregisterReceiver(mReceiverBattery);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}
	
	private void initUI() {
		sound = PreferenceUtils.getInstance(this).getSound();
		vibration = PreferenceUtils.getInstance(this).getVibration();
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mp = MediaPlayer.create(this, R.raw.sound);
		mType = Typeface.createFromAsset(getAssets(), "iossubmain.otf");
		ivBackground = findViewById(R.id.img_background);
		ivMobileNetwork = findViewById(R.id.img_mobilenetwork);
		tvMobileNetwork = findViewById(R.id.txt_mobilenetwork);
		ivBattery = findViewById(R.id.img_battery);
		tvBattery = findViewById(R.id.txt_battery);
		pagerSlider = findViewById(R.id.view_pager);
		tvBattery.setTypeface(mType);
		tvMobileNetwork.setTypeface(mType);

		initMobileNetwork();
		// Position 0 yields PasscodeFragment and position 1 yields HomeFragment. The initial
		// HomeFragment is only a default for other positions, which a count of 2 never requests.
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = new HomeFragment();
				if (position == 0)
					fragment = new PasscodeFragment();
				else if (position == 1)
					fragment = new HomeFragment();
				return fragment;
			}
		};
		pagerSlider.setAdapter(adapter);
		// The pager opens on page 1, so the user has to slide back to page 0 to unlock.
		pagerSlider.setCurrentItem(1);
		pagerSlider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Both unlock paths run after a 130 ms delay on this handler and play sound or
				// vibrate by the flags cached in initUI.
				Handler mHandler = new Handler();
				// Sliding to the first page unlocks: close, or open the settings when not started from home
				if (position == 0) {
					boolean isHome = getIntent().getBooleanExtra("home", false);
					if (isHome) {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (sound)
									mp.start();
								if (vibration)
									mVibrator.vibrate(50);
								finish();
							}
						}, 130);
					} else {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(MainActivity.this,
										SettingActivity.class);
								startActivity(intent);
								if (sound)
									mp.start();
								if (vibration)
									mVibrator.vibrate(50);
								finish();

							}
						}, 130);
					}

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void initMobileNetwork() {
		TelephonyManager mTelephone = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The operator name is read once at creation and is not refreshed while the activity
		// lives.
		tvMobileNetwork.setText(mTelephone.getNetworkOperatorName());
	}


	BroadcastReceiver mReceiverBattery = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Battery changes update only the text and fall back to 50 when the level extra is
			// missing. Power loss recomputes the icon through getBatteryLevel.
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				tvBattery.setText(String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50)) + "%");
			}
			if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
				ivBattery.setBackgroundResource(R.drawable.battery_charging);
			}
			if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
				updateBatteryIcon(getBatteryLevel());
			}
		}
	};
	
	/**
	 * Registering a null receiver returns the last sticky battery broadcast without registering
	 * anything. The method returns 50 when either extra is missing. Otherwise it returns the raw
	 * EXTRA_LEVEL value and updates the icon on the way.
	 */
	public int getBatteryLevel() {
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if(level == -1 || scale == -1) {
		return 50;
		}
		else{
			updateBatteryIcon(level);
		}
		return level;
	}
	
	/**
	 * Over 90 shows full, 61 to 90 medium, 26 to 60 ok, and 25 or below low. For example, 60 gives
	 * battery_ok and 25 gives battery_low.
	 */
	private void updateBatteryIcon(int level){
		if (level > 90) 
			ivBattery.setBackgroundResource(R.drawable.battery_full);
		else if (level > 60) 
			ivBattery.setBackgroundResource(R.drawable.battery_medium);
		else if (level > 25) 
			ivBattery.setBackgroundResource(R.drawable.battery_ok);
		else 
			ivBattery.setBackgroundResource(R.drawable.battery_low);
	}
	
	/**
	 * The result is true only for AC or USB. A missing extra (-1) or any other plug type yields
	 * false.
	 */
	public static boolean isPowerConnected(Context context){
		int plugged = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
				 .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		return (plugged == BatteryManager.BATTERY_PLUGGED_AC 
		     || plugged == BatteryManager.BATTERY_PLUGGED_USB);
	}
	
	/**
	 * When started with the home extra, Back is ignored, so the activity can only be left by
	 * sliding.
	 */
	@Override
	public void onBackPressed() {
		boolean isHome = getIntent().getBooleanExtra("home", false);
		if(!isHome)
			super.onBackPressed();
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	
}
