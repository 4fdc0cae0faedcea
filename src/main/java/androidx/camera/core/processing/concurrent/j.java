/*
 * Routes a single untyped target by kind to one action: a DualSurfaceProcessorNode or
 * ComputableLiveData helper, two face detection paths, or a CallEngineObserver helper for any
 * other value. Kind 2 stops detection and reports an error to the host's result callback. Kind 3
 * stops detection and the preview, then restarts detection as a retry.
 */
package androidx.camera.core.processing.concurrent;

import androidx.lifecycle.ComputableLiveData;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.tencent.qcloud.tuikit.callkit.manager.observer.CallEngineObserver;

public final class j implements Runnable {
    public final Object target;
    public final int kind;

    public j(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DualSurfaceProcessorNode.a((DualSurfaceProcessorNode)this.target);
                return;
            case 1:
                ComputableLiveData.a((ComputableLiveData)this.target);
                return;
            case 2:
                FaceDetectionSubFragment2 fragment = (FaceDetectionSubFragment2)this.target;
                fragment.detector.stop();
                fragment.detecting = false;
                // Both the host and its callback are null-checked; if either is missing, detection
                // still stops but no error is delivered.
                if (fragment.hostFragment != null && fragment.hostFragment.resultCallback != null) {
                    // The error carries this fixed code and message and is delivered together with
                    // the fragment's requestCode.
                    com.meituan.android.yoda.retrofit.Error error = new com.meituan.android.yoda.retrofit.Error(121234);
                    error.message = "相机损坏";
                    fragment.hostFragment.resultCallback.onError(fragment.requestCode, error);
                    return;
                }
                return;
            case 3:
                FaceDetectionSubFragment2.FaceDetectionListener listener = (FaceDetectionSubFragment2.FaceDetectionListener)this.target;
                YodaLogger.logInfo("FaceSubFrag2", "info.onError, click retry button.");
                FaceDetectionSubFragment2 retryFragment = listener.outer;
                retryFragment.detector.stop();
                retryFragment.detecting = false;
                // Unlike kind 2, this path also stops the camera preview and records a retry event
                // before restartDetection runs.
                retryFragment.cameraPreview.stopPreview();
                retryFragment.getMonitor().reportEvent("yoda_face_verify_retry_once");
                retryFragment.restartDetection();
                return;
            default:
                CallEngineObserver.a((CallEngineObserver)this.target);
        }

    }
}
