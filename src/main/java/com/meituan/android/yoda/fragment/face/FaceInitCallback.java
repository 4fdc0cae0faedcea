/*
 * Receives the FaceTec SDK initialization result and moves both outcomes onto the UI thread of the
 * fragment's activity. If the fragment has no activity when the callback arrives, the result is
 * dropped in either case and nothing further runs for that initialization.
 */
package com.meituan.android.yoda.fragment.face;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facetec.sdk.FaceTecInitializationError;
import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.FaceTecSDKInstance;

public final class FaceInitCallback implements FaceTecSDK.InitializeCallback {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * Kept so it can be passed on to the success task together with the SDK instance.
     */
    public final boolean[] flags;

    public FaceInitCallback(FaceDetectionSubFragment2 faceDetectionSubFragment2, boolean[] flags) {
        this.fragment = faceDetectionSubFragment2;
        this.flags = flags;
    }

    @Override // com.facetec.sdk.FaceTecSDK.InitializeCallback
    public final void onError(@NonNull FaceTecInitializationError faceTecInitializationError) {
        Fragment fragment = this.fragment;
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new androidx.camera.core.j0(fragment, faceTecInitializationError, 4));
    }

    @Override // com.facetec.sdk.FaceTecSDK.InitializeCallback
    public final void onSuccess(@NonNull FaceTecSDKInstance faceTecSDKInstance) {
        Fragment fragment = this.fragment;
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new androidx.camera.core.processing.concurrent.f(this, this.flags, faceTecSDKInstance, 1));
    }
}
