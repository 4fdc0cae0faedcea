/*
 * Carries up to three arguments into a deferred call chosen by actionType. Kind 0 logs a FaceTec
 * server verification request and forwards it to the session listener's outer fragment as session
 * request type 2. Kind 1 builds a Cronet request finish record from metrics and response info.
 * Kind 2 and any other value pass their arguments to static helpers of conference list and call
 * bridge classes. What each argument holds depends wholly on the kind, so every constructor call
 * must supply them in the order its branch casts them.
 */
package com.meituan.android.yoda.fragment.face;

import com.facetec.sdk.FaceTecSessionRequestProcessor;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.cronet.nativec.CronetCRequestFinishInfo;
import com.meituan.cronet.nativec.FinishInfoReporter;
import com.tencent.cloud.tuikit.engine.call.TUICallDefine;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

import org.chromium.meituan.net.impl.CronetMetrics;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

public final class FaceVerificationRunnable implements Runnable {
    public final int actionType;
    /**
     * Untyped slots; for kind 0 they are the session listener, the request string and the FaceTec
     * callback.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public FaceVerificationRunnable(Object arg0, Object arg1, Object arg2, int actionType) {
        this.actionType = actionType;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FaceDetectionSubFragment2 faceDetectionSubFragment2;
        switch (this.actionType) {
            case 0:
                faceDetectionSubFragment2 = ((FaceDetectionSubFragment2.FaceDetectionSessionListener) this.arg0).outer;
                // The log records the lifecycle state, but unlike SessionRequestRunnable no state
                // check gates the request in this branch.
                YodaLogger.logInfo("FaceSubFrag2", "startFaceTecVerification,onServerVerificationRequired, requestCode = " + faceDetectionSubFragment2.requestCode + ",getCurrentState=" + faceDetectionSubFragment2.getLifecycle().getCurrentState());
                // Passes 2 here, whereas SessionRequestRunnable passes 1 from its session request
                // path.
                faceDetectionSubFragment2.processSessionRequest(2, (String) this.arg1, (FaceTecSessionRequestProcessor.Callback) this.arg2);
                return;
            case 1:
                ((FinishInfoReporter) this.arg0).getClass();
                CronetCRequestFinishInfo.CronetCMetricx metricx = new CronetCRequestFinishInfo.CronetCMetricx((CronetMetrics) this.arg1);
                UrlResponseInfoImpl responseInfo = (UrlResponseInfoImpl) this.arg2;
                CronetCRequestFinishInfo.CronetCURLResponseInfo info = new CronetCRequestFinishInfo.CronetCURLResponseInfo(responseInfo);
                // The finish info is built from the URL, metrics and response info and is not kept
                // here.
                new CronetCRequestFinishInfo(responseInfo.getUrl(), metricx, info);
                return;
            case 2:
                TUIRoomDefine.ActionCallback actionCallback = (TUIRoomDefine.ActionCallback) this.arg2;
                TUIConferenceListManagerImpl.i((TUIConferenceListManagerImpl) this.arg0, (String) this.arg1, actionCallback);
                return;
            default:
                // The argument order differs from the other branches: media type first, the bridge
                // itself last.
                CallBridge.o((TUICallDefine.MediaType) this.arg0, (TUICommonDefine.Callback) this.arg1, (CallBridge) this.arg2);
                return;
        }
    }
}
