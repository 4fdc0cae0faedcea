/*
 * Runnable for three deferred actions picked by kind. Kind 0 hands a SurfaceOutput to
 * DefaultSurfaceProcessor.g, and kind 1 passes a Runnable and an Executor to Recorder.c. Other
 * kinds start FaceTecSDK initialization for a FaceDetectionSubFragment2, using the string argument
 * as its key. That path first checks the fragment's lifecycle and then marks initialization as
 * begun. Next it writes a statistics model-view event, and finally it calls
 * initializeWithSessionRequest with a callback and a request processor that share one flag.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.video.Recorder;
import androidx.lifecycle.Lifecycle;

import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.o0;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.fragment.face.FaceInitCallback;
import com.meituan.android.yoda.fragment.face.FaceSessionRequestProcessor;
import com.meituan.android.yoda.monitor.YodaLogger;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class l implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public l(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceOutput surfaceOutput = (SurfaceOutput) this.argument;
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) this.target, surfaceOutput);
                return;
            case 1:
                Runnable listenerRunnable = (Runnable) this.argument;
                // The target is the Executor and the argument is the Runnable, yet Recorder.c
                // takes the Runnable first.
                Recorder.c(listenerRunnable, (Executor) this.target);
                return;
            default:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) this.target;
                String key = (String) this.argument;
                YodaLogger.logInfo("FaceSubFrag2", "initFacetecSDK start, requestCode = " + faceDetectionSubFragment2.requestCode);
                // A destroyed fragment gets only a log line: the init flags stay as they were and
                // the SDK is not called.
                if (faceDetectionSubFragment2.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    o0.b(new StringBuilder("initFacetecSDK failed, lifecycle is destroyed, requestCode = "), faceDetectionSubFragment2.requestCode, "FaceSubFrag2");
                } else {
                    // sdkInitStarted becomes true and sdkInitialized false before initialization
                    // is requested, so the fragment reads as started but not finished at that
                    // point.
                    faceDetectionSubFragment2.sdkInitStarted = true;
                    faceDetectionSubFragment2.sdkInitialized = false;
                    YodaLogger.logInfo("FaceSubFrag2", "TTEL initFacetecSDK start, requestCode = " + faceDetectionSubFragment2.requestCode);
                    // customParams and statParams are copied into new maps, so the entries added
                    // here do not alter the fragment's own maps.
                    HashMap customMap = new HashMap(faceDetectionSubFragment2.customParams);
                    customMap.put("requestCode", faceDetectionSubFragment2.requestCode);
                    customMap.put("action", faceDetectionSubFragment2.action);
                    HashMap params = new HashMap(faceDetectionSubFragment2.statParams);
                    params.put("custom", customMap);
                    Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(faceDetectionSubFragment2), "b_techportal_u33pbal3_mv", params, "c_techportal_jz8eewsp");
                    // Flag shared by the initialization callback and the session request processor.
                    boolean[] handled = { false };
                    // The same one-element array goes to both objects, so a value one writes into
                    // it is seen by the other.
                    FaceInitCallback faceInitCallback = new FaceInitCallback(faceDetectionSubFragment2, handled);
                    FaceTecSDK.initializeWithSessionRequest(faceDetectionSubFragment2.getContext(), key, new FaceSessionRequestProcessor(faceDetectionSubFragment2, handled), faceInitCallback);
                }
                return;
        }
    }
}
