/*
 * Runnable that performs one action on its target, chosen by kind. The actions are: decline a
 * SurfaceRequest, pass an EncoderImpl to EncoderImpl.p, run a fragment's delayed action, or close
 * a room engine's local camera.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.video.internal.encoder.EncoderImpl;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;

public final class b implements Runnable {
    public final Object target;
    public final int kind;

    public b(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceRequest request = (SurfaceRequest) this.target;
                // The boolean that willNotProvideSurface returns is dropped, so a request that was
                // already completed passes silently.
                request.willNotProvideSurface();
                return;
            case 1:
                EncoderImpl.p((EncoderImpl) this.target);
                return;
            case 2:
                ((FaceDetectionSubFragment2) this.target).handleDelayedAction();
                return;
            // Kind 3 and every value outside 0 to 2 reach this branch.
            default:
                ((TUIRoomEngineJni) this.target).closeLocalCamera();
                return;
        }
    }
}
