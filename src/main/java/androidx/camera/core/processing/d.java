/*
 * Runnable that makes one call on its single target, with kind choosing among ten actions. Kinds 0
 * to 8 each pass the target to a static method named on its class, and the remaining branch starts
 * pushing local video on a room engine. The target must match the type the kind expects, or the
 * cast in run throws ClassCastException.
 */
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

public final class d implements Runnable {
    public final Object target;
    public final int kind;

    public d(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) this.target);
                return;
            case 1:
                EncoderImpl.i((EncoderImpl) this.target);
                return;
            case 2:
                cf.v((cf) this.target);
                return;
            case 3:
                cs.f((cs) this.target);
                return;
            case 4:
                dh.q((dh) this.target);
                return;
            case 5:
                dq.l((dq) this.target);
                return;
            case 6:
                ee.n((ee) this.target);
                return;
            case 7:
                el.j((el) this.target);
                return;
            case 8:
                QRScanActivity.startScanAnimation((QRScanActivity) this.target);
                return;
            // Reached by kind 9 and by any value outside 0 to 8, so the target here must be a
            // TUIRoomEngineJni.
            default:
                ((TUIRoomEngineJni) this.target).startPushLocalVideo();
                return;
        }
    }
}
