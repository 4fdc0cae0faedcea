package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment1;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.util.FragmentSwitcher;

/**
 * The face verification page: it shows its steps in turn, the first step (FaceDetectionSubFragment1), then the
 * liveness step (FaceDetectionSubFragment2) over the face SDK, whose server answer ends the verification through
 * this page's result listener.
 */
public class FaceDetectionFragment extends BaseFragment {
    private FragmentSwitcher switcher;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(View.generateViewId());
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switcher = new FragmentSwitcher(getChildFragmentManager(), view.getId());
        if (savedInstanceState == null) {
            switcher.replaceFragment(new FaceDetectionSubFragment1(), "face_fragment1");
        }
    }

    /** Goes on to the liveness step for this page's request. */
    public void showLiveness() {
        FaceDetectionSubFragment2 liveness = new FaceDetectionSubFragment2();
        liveness.requestCode = requestCode;
        liveness.hostFragment = this;
        switcher.replaceFaceFragment(liveness);
    }
}
