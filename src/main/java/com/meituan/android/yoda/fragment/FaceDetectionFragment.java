package com.meituan.android.yoda.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.android.yoda.retrofit.Error;

/**
 * The face verification page. Its liveness steps (FaceDetectionSubFragment1/2 over the FaceTec SDK) have no file
 * and the face SDK is outside this app, so the page ends the verification as the service being unavailable.
 */
public class FaceDetectionFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (resultListener != null) {
            resultListener.onError(requestCode, new Error(YodaRouterTransparentActivity.CODE_SERVICE_UNAVAILABLE, "face liveness unavailable"));
        }
    }
}
