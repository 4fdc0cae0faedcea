package com.meituan.android.yoda.fragment.face;

import androidx.fragment.app.Fragment;

import com.meituan.android.yoda.fragment.FaceDetectionFragment;

/**
 * The face verification's first step, the root of the face page's back stack (FragmentSwitcher pops
 * back to it): once shown it goes on to the liveness step.
 */
public class FaceDetectionSubFragment1 extends Fragment {
    private boolean started;

    @Override
    public void onResume() {
        super.onResume();
        if (!started && getParentFragment() instanceof FaceDetectionFragment) {
            started = true;
            ((FaceDetectionFragment) getParentFragment()).showLiveness();
        }
    }
}
