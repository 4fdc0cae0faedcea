/*
 * Runnable with two deferred actions. Kind 0 forwards a TakePictureRequest and an
 * ImageCaptureException to TakePictureRequest.a, and every other kind runs the face-verification
 * exit path on a FaceDetectionSubFragment2. That path repeats kind 4 of x, with one added log line
 * naming the requestCode.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.ImageCaptureException;

import com.facetec.sdk.o0;
import com.meituan.android.yoda.activity.ResultListener;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.widget.tool.ButtonReporter;

import java.io.Serializable;
import java.util.HashMap;

public final class z implements Runnable {
    public final Object target;
    /**
     * Typed Serializable because both payloads fit it: exceptions are Serializable through
     * Throwable, and HashMap implements Serializable.
     */
    public final Serializable argument;
    public final int kind;

    public z(Object target, Serializable argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TakePictureRequest.a((TakePictureRequest) this.target, (ImageCaptureException) this.argument);
                return;
            default:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) this.target;
                faceDetectionSubFragment2.retentionDialog.dismiss();
                // Logged before the flags change and before onCancel, so the entry exists even
                // when the listener call throws.
                o0.b(new StringBuilder("FaceTec retention dialog: user chose to exit, requestCode = "), faceDetectionSubFragment2.requestCode, "FaceSubFrag2");
                faceDetectionSubFragment2.detecting = false;
                faceDetectionSubFragment2.exited = true;
                BaseFragment baseFragment = faceDetectionSubFragment2.hostFragment;
                if (baseFragment != null) {
                    ResultListener resultListener = baseFragment.resultListener;
                    if (resultListener != null) {
                        resultListener.onCancel(faceDetectionSubFragment2.requestCode);
                    }
                }
                faceDetectionSubFragment2.getVerifyMonitor().record(702, "yoda_face_verify_callback");
                // The argument is cast to HashMap only here, so a non-map payload with a non-zero
                // kind fails at this point, after the cancel has already been delivered.
                ButtonReporter.report(4, ButtonReporter.ButtonId.FACE_BUTTON_CONFIRM, (HashMap) this.argument);
                return;
        }
    }
}
