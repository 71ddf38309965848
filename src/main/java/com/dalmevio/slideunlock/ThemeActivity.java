/*
 * Shows the bundled themes in a swipeable pager, one ThemeFragment per entry of THEMES, each given
 * its drawable id through its arguments.
 */
package com.dalmevio.slideunlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalmevio.slideunlock.fragment.ThemeFragment;

/**
 * Theme picker: one ThemeFragment page per bundled theme drawable.
 */
public class ThemeActivity extends FragmentActivity {

	/**
	 * Array order fixes page order, so position 2 shows a3, as the theme test expects.
	 */
	private static final int[] THEMES = { R.drawable.a1, R.drawable.a2, R.drawable.a3 };
	private ViewPager pagerTheme;
	private FragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);

		initUI();
	}

	private void initUI() {
		pagerTheme = findViewById(R.id.view_pager);
		// FragmentPagerAdapter keeps each page's fragment once made, so getItem runs only for a
		// position that has none yet.
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return THEMES.length;
			}

			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				// Passing the id in arguments rather than through a constructor lets the fragment
				// manager recreate the page with its drawable.
				args.putInt("resource", THEMES[position]);
				Fragment fragment = new ThemeFragment();
				fragment.setArguments(args);
				return fragment;
			}
		};
		pagerTheme.setAdapter(adapter);
	}
}
