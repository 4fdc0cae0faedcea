package androidx.camera.core.processing;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.video.internal.encoder.EncoderImpl;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;

/**
 * Single-target deferred call; kinds 0 to 2 have fixed types, and anything higher is treated as
 * the room engine.
 */
public final class b implements Runnable {
    public final Object b;
    public final int a;

    public b(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                SurfaceRequest request = (SurfaceRequest) this.b;
                // The boolean result is ignored, so a request that has already completed is left
                // as it is.
                request.willNotProvideSurface();
                return;
            case 1:
                EncoderImpl.p((EncoderImpl) this.b);
                return;
            case 2:
                ((FaceDetectionSubFragment2) this.b).handleDelayedAction();
                return;
            default:
                ((TUIRoomEngineJni) this.b).closeLocalCamera();
                return;
        }
    }
}
