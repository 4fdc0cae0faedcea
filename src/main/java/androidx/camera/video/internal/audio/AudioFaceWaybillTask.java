/*
 * Runnable that stores a kind, a target and an argument and acts on them by kind when run. For
 * kind 1 it takes a face detection fragment and its FaceTec instance. If the fragment's lifecycle
 * is already destroyed, it only logs and drops the instance. Otherwise it stores the instance on
 * the fragment, writes a model-view statistics event, tracks the init, and starts detection if a
 * start is pending. Any kind other than 0 or 1 throws IllegalStateException.
 */
package androidx.camera.video.internal.audio;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;

import com.facetec.sdk.FaceTecSDKInstance;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.monitor.YodaLogger;

import java.util.HashMap;

/**
 * kind 0 completes AudioSource.f. kind 1 receives an initialized FaceTec instance for a face
 * fragment. No other kind is made.
 */
public final class AudioFaceWaybillTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AudioFaceWaybillTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 hands the AudioSource and its future completer to AudioSource.f and does
                // nothing else here.
                AudioSource.f((AudioSource) this.target, (CallbackToFutureAdapter.Completer) this.argument);
                return;
            case 1:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) this.target;
                FaceTecSDKInstance faceTecSDKInstance = (FaceTecSDKInstance) this.argument;

                // The success line is logged before the lifecycle check, so a destroyed fragment
                // produces both a success log and a failure log.
                YodaLogger.logInfo("FaceSubFrag2", "FaceTecSDKManager.initializeInProductionMode success, requestCode = " + faceDetectionSubFragment2.requestCode);
                // Without this check a destroyed fragment would be given the instance, report
                // statistics and possibly start detection.
                if (faceDetectionSubFragment2.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    YodaLogger.logInfo("FaceSubFrag2", "FaceTecSDKManager.initializeInProductionMode failed, lifecycle is destroyed, requestCode = " + faceDetectionSubFragment2.requestCode);
                    return;
                } else {
                    faceDetectionSubFragment2.faceTecSDKInstance = faceTecSDKInstance;
                    YodaLogger.logInfo("FaceSubFrag2", "FaceTecSDKManager.initializeInProductionMode success, requestCode = " + faceDetectionSubFragment2.requestCode);
                    // The copy keeps the added requestCode and action keys out of the fragment's
                    // own customParams; with customParams {a=1}, custom becomes {a=1,
                    // requestCode=..., action=...}.
                    HashMap customMap = new HashMap(faceDetectionSubFragment2.customParams);
                    customMap.put("requestCode", faceDetectionSubFragment2.requestCode);
                    customMap.put("action", faceDetectionSubFragment2.action);
                    // reportParams is copied in the same way, and the custom map goes under its
                    // "custom" key, replacing any value already stored there.
                    HashMap params = new HashMap(faceDetectionSubFragment2.reportParams);
                    params.put("custom", customMap);
                    Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(faceDetectionSubFragment2), "b_techportal_wnuuuzm7_mv", params, "c_techportal_jz8eewsp");
                    // Record the FaceTec init only once per fragment
                    if (!faceDetectionSubFragment2.initReported) {
                        faceDetectionSubFragment2.initReported = true;
                        faceDetectionSubFragment2.getTracker().track(700, "yoda_face_facetec_init");
                    }
                    // Run a start that was requested before the SDK was ready
                    if (faceDetectionSubFragment2.pendingStart) {
                        // The flag is cleared before startDetection, so a later run of this task
                        // does not start detection a second time.
                        faceDetectionSubFragment2.pendingStart = false;
                        faceDetectionSubFragment2.startDetection();
                        return;
                    }
                    return;
                }
            default:
                // Other kinds served ArriveDetectManager's own delayed stop, which it runs itself.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
