/*
 * Swaps fragments inside one container view through a shared FragmentManager, adding each
 * replacement to the back stack under its class's simple name. The face fragment is always given
 * the tag "face_fragment2", so getFragmentByTag can find it again. popBackStackIfNotRoot unwinds
 * back to the entry named "FaceDetectionSubFragment1". Commits use commitAllowingStateLoss, so
 * they don't throw after the host's state is saved, but such a change can be lost if the host is
 * recreated.
 */
package com.meituan.android.yoda.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.yoda.AnimRes2;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;

public final class FragmentSwitcher {
    /**
     * Hold the fragment manager to switch fragment.
     */
    public final FragmentManager fragmentManager;

    /**
     * Id of content container.
     */
    public final int containerId;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Nullable
    public final Fragment getFragmentByTag(@Nullable String tag) {
        // A null or empty tag returns null without querying the manager.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tag);
    }

    public final boolean popBackStackIfNotRoot() {
        if (fragmentManager == null) {
            return false;
        }
        final int count = fragmentManager.getBackStackEntryCount();
        // With exactly one entry, that entry is treated as the root and kept. Any other count,
        // including zero, goes on to the pop and returns true.
        if (count == 1) {
            return false;
        }
        // Flag 0 pops every entry above the one named "FaceDetectionSubFragment1" but keeps that
        // entry. The pop is queued, so the stack has not changed yet when this method returns.
        fragmentManager.popBackStack("FaceDetectionSubFragment1", 0);
        return true;
    }

    public final void replaceFaceFragment(FaceDetectionSubFragment2 faceFragment) {
        if (fragmentManager == null) {
            return;
        }

        // On Q and later the replacement runs without custom animations. Older versions get enter,
        // exit, pop-enter and pop-exit slide animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fragmentManager.beginTransaction()
                    .replace(containerId, faceFragment, "face_fragment2")
                    .addToBackStack(faceFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(AnimRes2.fragment_right_enter_anim, AnimRes2.fragment_left_exit_anim,
                            AnimRes2.fragment_left_enter_anim, AnimRes2.fragment_right_exit_anim)
                    .replace(containerId, faceFragment, "face_fragment2")
                    .addToBackStack(faceFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    public final void replaceFragment(Fragment fragment, String tag) {
        if (fragmentManager == null) {
            return;
        }

        // The back stack entry is named after the fragment's class, so popBackStack with that
        // simple name can later return to this point.
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
