/*
 * Builds a fragment's name by recursively prefixing the names of its parent fragments, then its
 * activity, to its own simple class name.
 */
package com.sankuai.android.spawn.utils;

import android.app.Fragment;

import androidx.camera.core.StringConcatSteps;

public final class FragmentNames {

	public static String buildName(Object fragment) {
		String fragnments;
		// A null argument, including a detached fragment's null activity, yields an empty string
		// and ends the recursion.
		if (fragment == null) {
			fragnments = "";
		} else {
			fragnments = "".concat(fragment.getClass().getSimpleName());
		}
		String fragName = "";
		if (fragment instanceof Fragment) {
			Fragment currentFragment = (Fragment) fragment;
			if (currentFragment.getParentFragment() != null) {
				fragName = FragmentNames.buildName(currentFragment.getParentFragment());
			} else {
				fragName = FragmentNames.buildName(currentFragment.getActivity());
			}
			// The parent part goes first: a fragment ListFragment in MainActivity gives
			// StringConcatSteps.concat("MainActivity", "ListFragment").
			return StringConcatSteps.concat(fragName, fragnments);
		}

		if (fragment instanceof androidx.fragment.app.Fragment) {
			androidx.fragment.app.Fragment currentFragment = (androidx.fragment.app.Fragment) fragment;
			if (currentFragment.getParentFragment() != null) {
				fragName = FragmentNames.buildName(currentFragment.getParentFragment());
			} else {
				fragName = FragmentNames.buildName(currentFragment.getActivity());
			}
			return StringConcatSteps.concat(fragName, fragnments);
		}
		// Any other object, such as an activity, contributes only its own simple name.
		return fragnments;
	}
}
