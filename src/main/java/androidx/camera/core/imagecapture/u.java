/*
 * Runnable that defers one single-target action, chosen by kind. It either advances
 * TakePictureManager, calls ComputableLiveData.b, retries or starts face verification in
 * FaceDetectionSubFragment2, or, for any other kind, calls TUIRoomEngineImpl.y. The face cases
 * change the fragment's preview fields and camera directly.
 */
package androidx.camera.core.imagecapture;

import androidx.lifecycle.ComputableLiveData;

import com.facetec.sdk.o0;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.fragment.face.FaceDispatchRunnable;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.util.I18nTextProvider;
import com.meituan.android.yoda.util.ResourceUtil;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;

public final class u implements Runnable {
    public final int kind;
    public final Object target;

    public u(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((TakePictureManager) this.target).issueNextRequest();
                return;
            case 1:
                ComputableLiveData.b((ComputableLiveData) this.target);
                return;
            case 2:
                // The retry resets the verify helper and clears previewReady before stopping the
                // preview. It then reports the retry event and restarts verification, so the
                // restart begins with previewReady false and the preview stopped.
                FaceDetectionSubFragment2 fragment = (FaceDetectionSubFragment2) this.target;
                YodaLogger.logInfo("FaceSubFrag2", "verify.onError, click retry button.");
                fragment.verifyHelper.reset();
                fragment.previewReady = false;
                fragment.cameraManager.stopPreview();
                fragment.getMonitor().reportEvent("yoda_face_verify_retry_once");
                fragment.retryFaceVerify();
                return;
            case 3:
                FaceDetectionSubFragment2.FaceDetectionListener listener = (FaceDetectionSubFragment2.FaceDetectionListener) this.target;
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = listener.owner;
                // Set before the camera is opened, and left true even if opening fails below.
                faceDetectionSubFragment2.pendingPreview = true;
                try {
                    faceDetectionSubFragment2.cameraManager.openCamera(faceDetectionSubFragment2.getContext(), faceDetectionSubFragment2.previewView, faceDetectionSubFragment2.previewWidth, faceDetectionSubFragment2.previewHeight);
                    CameraManager cameraManager = faceDetectionSubFragment2.cameraManager;
                    I18nTextProvider i18nTextProvider = faceDetectionSubFragment2.i18nTextProvider;
                    // Each text comes from the i18n provider when one exists, and otherwise from
                    // the bundled string resource.
                    String text = i18nTextProvider != null ? i18nTextProvider.getText("YODFaceFacetecGuideTitle") : ResourceUtil.getString(com.meituan.android.yoda.StringResources.yoda_facetec_get_ready);
                    I18nTextProvider i18nTextProvider2 = faceDetectionSubFragment2.i18nTextProvider;
                    cameraManager.setFaceTecText(text, i18nTextProvider2 != null ? i18nTextProvider2.getText("YODFaceFacetecGuideSubtitle") : ResourceUtil.getString(com.meituan.android.yoda.StringResources.yoda_facetec_straighten_posture));
                    // Queues a kind 1 FaceDispatchRunnable for the listener on the preview view.
                    // It runs later from the view's message queue, not inline, so startPreview is
                    // called first.
                    faceDetectionSubFragment2.previewView.post(new FaceDispatchRunnable(listener, 1));
                    faceDetectionSubFragment2.cameraManager.startPreview();
                    return;
                } catch (Exception e) {
                    o0.b(new StringBuilder("info.onSuccess, prepare start preview, but activity paused. requestCode = "), faceDetectionSubFragment2.requestCode, "FaceSubFrag2");
                    return;
                }
            default:
                // All kinds above 3 land here, and a target of another type throws
                // ClassCastException.
                TUIRoomEngineImpl.y((TUIRoomEngineImpl) this.target);
                return;
        }
    }
}
