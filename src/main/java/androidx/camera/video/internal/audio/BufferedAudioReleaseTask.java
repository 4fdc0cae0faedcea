/*
 * Runnable without an argument that on run calls one static method on its target, chosen by kind:
 * kind 0 passes a BufferedAudioStream to BufferedAudioStream.c, and any other kind passes a
 * TUICommonDefine.Camera to CallBridge.r.
 */
package androidx.camera.video.internal.audio;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

public final class BufferedAudioReleaseTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target must match the type its kind casts to; nothing is checked until run.
     */
    public BufferedAudioReleaseTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BufferedAudioStream.c((BufferedAudioStream) this.target);
                return;
            default:
                CallBridge.r((TUICommonDefine.Camera) this.target);
                return;
        }
    }
}
