/*
 * Shows one theme picture from a drawable id passed in the fragment arguments, and on Apply stores
 * that id through PreferenceUtils and closes the host activity. initUI reads the id and sets it as
 * the image background, and initControl wires the button.
 */
package com.dalmevio.slideunlock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalmevio.slideunlock.R;
import com.dalmevio.slideunlock.utils.PreferenceUtils;

public class ThemeFragment extends Fragment {

	private Button btnApply;
	private ImageView ivTheme;
	/**
	 * Drawable resource id shared by the preview and the Apply handler.
	 */
	private int mResource;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_pager_image, container, false);

		initUI(view);
		initControl();

		return view;
	}

	private void initUI(View view) {
		ivTheme = view.findViewById(R.id.image);
		btnApply = view.findViewById(R.id.apply);
		// Arguments must have been set; a missing "resource" key falls back to the same default
		// drawable as PreferenceUtils.getDrawable.
		mResource = getArguments().getInt("resource", R.drawable.a1);
		ivTheme.setBackgroundResource(mResource);
	}

	private void initControl() {

		btnApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is saved before finishing, so a later PreferenceUtils.getDrawable returns
				// this theme.
				PreferenceUtils.getInstance(getActivity()).setDrawable(mResource);
				getActivity().finish();
			}
		});
	}
}
