package androidx.camera.core.processing;

import androidx.camera.video.internal.encoder.EncoderImpl;

import com.facetec.sdk.cf;
import com.facetec.sdk.cs;
import com.facetec.sdk.dh;
import com.facetec.sdk.dq;
import com.facetec.sdk.ee;
import com.facetec.sdk.el;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.QRScanActivity;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineJni;

/**
 * Single-target deferred call with nine fixed kinds, 0 to 8. Any larger or negative kind starts
 * local video on the room engine.
 */
public final class d implements Runnable {
    public final Object b;
    public final int a;

    public d(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        // The target is cast only here, so its type must match the kind chosen at construction, or
        // ClassCastException is thrown.
        switch (this.a) {
            case 0:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) this.b);
                return;
            case 1:
                EncoderImpl.i((EncoderImpl) this.b);
                return;
            case 2:
                cf.v((cf) this.b);
                return;
            case 3:
                cs.f((cs) this.b);
                return;
            case 4:
                dh.q((dh) this.b);
                return;
            case 5:
                dq.l((dq) this.b);
                return;
            case 6:
                ee.n((ee) this.b);
                return;
            case 7:
                el.j((el) this.b);
                return;
            case 8:
                QRScanActivity.startScanAnimation((QRScanActivity) this.b);
                return;
            default:
                ((TUIRoomEngineJni) this.b).startPushLocalVideo();
                return;
        }
    }
}
