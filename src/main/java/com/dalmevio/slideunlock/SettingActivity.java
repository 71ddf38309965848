/*
 * Shows the saved lock screen, sound and vibration settings on three switches, and writes each
 * toggle straight back through PreferenceUtils. Turning the lock screen on also starts MyService.
 * Turning it off leaves the service running, because its receiver rereads the same setting. The
 * theme button opens ThemeActivity, and the image button opens the gallery picker, whose result
 * onActivityResult stores as the background. initUI must run before initControl, since it assigns
 * the views and loads their states before any listener exists.
 */
package com.dalmevio.slideunlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dalmevio.slideunlock.service.MyService;
import com.dalmevio.slideunlock.utils.PreferenceUtils;

/**
 * Lock screen, sound and vibration switches, and the choice of theme or background image.
 */
public class SettingActivity extends Activity {

	/**
	 * Request code passed to the picker and matched in onActivityResult, so results for other
	 * requests are ignored.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;
	private Switch swLockScreen;
	private Switch swSound;
	private Switch swVibration;
	private Button btnTheme;
	private Button btnImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initUI();
		initControl();
	}

	private void initUI() {
		swLockScreen = findViewById(R.id.sw_lock_screen);
		swSound = findViewById(R.id.sw_sound);
		swVibration = findViewById(R.id.sw_vibration);
		btnTheme = findViewById(R.id.btn_theme);
		btnImage = findViewById(R.id.btn_image);
		// Loading the saved states here, before initControl attaches listeners, keeps setChecked
		// from writing the values back or starting the service.
		swLockScreen.setChecked(PreferenceUtils.getInstance(this).isOpenLockScreen());
		swSound.setChecked(PreferenceUtils.getInstance(this).getSound());
		swVibration.setChecked(PreferenceUtils.getInstance(this).getVibration());
	}

	private void initControl() {
		// One listener serves all three switches and tells them apart by identity; any switch
		// other than lock screen or sound is taken as vibration.
		CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				PreferenceUtils preferences = PreferenceUtils.getInstance(SettingActivity.this);
				if (button == swLockScreen) {
					preferences.setIsOpenLockScreen(isChecked);
					if (isChecked)
						startService(new Intent(SettingActivity.this, MyService.class));
				} else if (button == swSound)
					preferences.setOnSound(isChecked);
				else
					preferences.setOnVibration(isChecked);
			}
		};
		swLockScreen.setOnCheckedChangeListener(switchListener);
		swSound.setOnCheckedChangeListener(switchListener);
		swVibration.setOnCheckedChangeListener(switchListener);

		btnTheme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, ThemeActivity.class));
			}
		});

		btnImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A drawable of -1 makes the lock screen show the stored image URI instead.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
			// A cancelled pick fails the RESULT_OK test and leaves the stored background
			// unchanged.
			PreferenceUtils.getInstance(this).setImageUri(data.getData().toString());
			PreferenceUtils.getInstance(this).setDrawable(-1);
		}
	}
}
