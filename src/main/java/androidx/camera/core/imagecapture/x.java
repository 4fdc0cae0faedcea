/*
 * Runnable that defers one of seven actions chosen by kind, casting the stored target and argument
 * to the types that action needs only when run is called. Most kinds forward both objects to one
 * static method. Kind 4 carries out a face-verification cancel inline, and the default branch asks
 * the input method to show the keyboard for a text field.
 */
package androidx.camera.core.imagecapture;

import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;

import com.facetec.sdk.bg;
import com.facetec.sdk.bn;
import com.facetec.sdk.dn;
import com.meituan.android.yoda.activity.ResultListener;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.widget.tool.ButtonReporter;
import com.meituan.android.yoda.widget.tool.CameraManager;

import java.util.HashMap;

public final class x implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public x(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TakePictureRequest.b((TakePictureRequest) this.target, (ImageCapture.OutputFileResults) this.argument);
                return;
            case 1:
                DefaultSurfaceProcessor.l((DefaultSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                return;
            case 2:
                bg.f((bg) this.target, (Rect) this.argument);
                return;
            case 3:
                dn.i((dn) this.target, (bn.b) this.argument);
                return;
            // Kind 4 expects a FaceDetectionSubFragment2 target and a HashMap argument; the map is
            // handed unchanged to ButtonReporter.report.
            case 4:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) this.target;
                faceDetectionSubFragment2.retentionDialog.dismiss();
                // The fragment is marked as not detecting and as exited before the listener runs,
                // so code reacting to onCancel already sees the ended state.
                faceDetectionSubFragment2.detecting = false;
                faceDetectionSubFragment2.exited = true;
                BaseFragment baseFragment = faceDetectionSubFragment2.hostFragment;
                // A missing host fragment, or a host without a result listener, skips only the
                // cancel callback; the monitor record and button report below still run.
                if (baseFragment != null) {
                    ResultListener resultListener = baseFragment.resultListener;
                    if (resultListener != null) {
                        resultListener.onCancel(faceDetectionSubFragment2.requestCode);
                    }
                }
                faceDetectionSubFragment2.getVerifyMonitor().record(702, "yoda_face_verify_callback");
                ButtonReporter.report(4, ButtonReporter.ButtonId.FACE_BUTTON_CONFIRM, (HashMap) this.argument);
                return;
            case 5:
                CameraManager.handleMessage((CameraManager) this.target, (String) this.argument);
                return;
            // Kinds 6 and above, and negatives, come here; the target must be an
            // InputMethodManager and the argument an EditText, and flag 2 is
            // InputMethodManager.SHOW_FORCED.
            default:
                ((InputMethodManager) this.target).showSoftInput((EditText) this.argument, 2);
                return;
        }
    }
}
