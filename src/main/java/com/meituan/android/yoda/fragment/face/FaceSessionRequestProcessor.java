package com.meituan.android.yoda.fragment.face;

import androidx.fragment.app.FragmentActivity;

import com.facetec.sdk.FaceTecSessionRequestProcessor;

/**
 * The face SDK's session requests of the face fragment: each goes to the fragment on the UI thread
 * (SessionRequestRunnable). It keeps the flags its creator shares with the set-up callback.
 */
public final class FaceSessionRequestProcessor implements FaceTecSessionRequestProcessor {
    public final FaceDetectionSubFragment2 fragment;
    public final boolean[] handled;

    public FaceSessionRequestProcessor(FaceDetectionSubFragment2 fragment, boolean[] handled) {
        this.fragment = fragment;
        this.handled = handled;
    }

    @Override
    public void onSessionRequest(String sessionRequest, Callback callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SessionRequestRunnable(this, sessionRequest, callback));
        }
    }
}
