/*
 * Forwards a FaceTec session request, with its request code and callback, as request type 1 to the
 * fragment held by the owning processor. Because it runs later, it checks the fragment's lifecycle
 * first. A destroyed fragment only gets a log line, and the callback is not passed on from here.
 */
package com.meituan.android.yoda.fragment.face;

import androidx.lifecycle.Lifecycle;

import com.facetec.sdk.FaceTecSessionRequestProcessor;
import com.meituan.android.yoda.monitor.YodaLogger;

public final class SessionRequestRunnable implements Runnable {

    public final FaceSessionRequestProcessor owner;
    public final String requestCode;
    public final FaceTecSessionRequestProcessor.Callback callback;

    public SessionRequestRunnable(FaceSessionRequestProcessor faceSessionHolder, String requestCode, FaceTecSessionRequestProcessor.Callback callback) {
        this.owner = faceSessionHolder;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FaceDetectionSubFragment2 faceDetectionSubFragment2 = this.owner.fragment;
        YodaLogger.logInfo("FaceSubFrag2", "initFacetecSDK onSessionRequest, requestCode = " + faceDetectionSubFragment2.requestCode);
        // Only DESTROYED is rejected; any other lifecycle state lets the request through.
        if (faceDetectionSubFragment2.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            com.facetec.sdk.o0.b(new StringBuilder("initFacetecSDK failed, lifecycle is destroyed, requestCode = "),
                    faceDetectionSubFragment2.requestCode, "FaceSubFrag2");
        } else {
            faceDetectionSubFragment2.processSessionRequest(1, this.requestCode, this.callback);
        }
    }
}
