/*
 * Builds the lock screen's main page. onCreateView inflates the slider layout; initUI finds the
 * views, applies two asset fonts and starts a shimmer on the slide-to-unlock text; initControl
 * wires the camera icon. onStart fills in the clock and date each time the fragment starts, and
 * onDestroyView cancels the shimmer.
 */
package com.dalmevio.slideunlock.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.slideunlock.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFragment extends Fragment {

	private ImageView ivCamera;
	private Typeface mType;
	private Typeface mSubType;
	private TextView tvTime;
	private TextView tvDay;
	private TextView tvTypeTime;
	private ShimmerTextView tvSliderToUnlock;
	private Shimmer mShimmer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slider, container, false);

		initUI(view);
		initControl();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The time is computed here rather than in onCreateView, so it is refreshed whenever the
		// fragment restarts; nothing shown updates it while it stays started.
		initTime();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// mShimmer is created in initUI during onCreateView, so it is non-null whenever a view
		// exists to destroy.
		mShimmer.cancel();
	}

	private void initUI(View view) {

		ivCamera = view.findViewById(R.id.iv_camera);
		// Font files come from the app's assets folder, and createFromAsset throws if a file is
		// not found.
		mType = Typeface.createFromAsset(getActivity().getAssets(), "iosmain.otf");
		mSubType = Typeface.createFromAsset(getActivity().getAssets(), "iossubmain.otf");
		tvTime = view.findViewById(R.id.txt_time);
		tvDay = view.findViewById(R.id.txt_day);
		tvTypeTime = view.findViewById(R.id.txtAmPM);
		tvTime.setTypeface(mType);
		tvDay.setTypeface(mSubType);
		tvSliderToUnlock = view.findViewById(R.id.txt_slidetounlock);
		mShimmer = new Shimmer();
		mShimmer.start(tvSliderToUnlock);
	}

	private void initControl() {

		ivCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launches the system image-capture intent with no output extra and no result
				// handling; startActivity throws ActivityNotFoundException if no app handles it.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivity(intent);
			}
		});
	}

	// get time
	private void initTime() {
		Date date = new Date();

		// hh is the 12-hour field, so 14:05 shows as 02:05.
		SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm");
		String curTime = sdfTime.format(date);
		tvTime.setText(curTime);

		SimpleDateFormat df1 = new SimpleDateFormat("EEEE");
		String day = df1.format(new Date());

		SimpleDateFormat df2 = new SimpleDateFormat("MMMM");
		String month = df2.format(new Date());

		SimpleDateFormat df3 = new SimpleDateFormat("d");
		String dayOfMonth = df3.format(new Date());

		// Gives text such as "Tuesday, March 5", with names in the default locale.
		tvDay.setText(day + ", " + month + " " + dayOfMonth);
	}
}
