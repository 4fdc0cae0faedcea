package androidx.camera.video;

import androidx.camera.video.internal.encoder.EncoderCallback;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

/**
 * Selector kind picks the action on target. 0 calls tryServicePendingRecording, 1 signals encode stop, and
 * any other value goes to CallBridge.x.
 */
public final class j implements Runnable {
    public final int kind;
    public final Object target;

    public j(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Recorder) this.target).tryServicePendingRecording();
                return;
            case 1:
                ((EncoderCallback) this.target).onEncodeStop();
                return;
            default:
                CallBridge.x((TUICommonDefine.Callback) this.target);
                return;
        }
    }
}
