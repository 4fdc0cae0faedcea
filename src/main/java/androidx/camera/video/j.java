package androidx.camera.video;

import androidx.camera.video.internal.encoder.EncoderCallback;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

/**
 * Selector a picks the action on b. 0 calls tryServicePendingRecording, 1 signals encode stop, and
 * any other value goes to CallBridge.x.
 */
public final class j implements Runnable {
    public final int a;
    public final Object b;

    public j(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((Recorder) this.b).tryServicePendingRecording();
                return;
            case 1:
                ((EncoderCallback) this.b).onEncodeStop();
                return;
            default:
                CallBridge.x((TUICommonDefine.Callback) this.b);
                return;
        }
    }
}
