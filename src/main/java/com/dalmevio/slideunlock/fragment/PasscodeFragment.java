package com.dalmevio.slideunlock.fragment;

import android.support.v4.app.Fragment;

/**
 * The page slid onto to unlock. MainActivity unlocks as soon as it is selected, so it shows
 * nothing.
 */
public class PasscodeFragment extends Fragment {
}
