package androidx.camera.video;

import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.EncoderCallback;

import com.alvotia.internal.JBJ;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

import kotlin.jvm.functions.l;

/**
 * Selector a picks the call made with b. Values 0 to 3 each take a fixed branch; any other value
 * calls CallBridge.n.
 */
public final class o implements Runnable {
    public final int a;
    public final Object b;

    public o(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Recorder.j((Encoder) this.b);
                return;
            case 1:
                BufferedAudioStream.b((BufferedAudioStream) this.b);
                return;
            case 2:
                ((EncoderCallback) this.b).onEncodePaused();
                return;
            case 3:
                JBJ.O((l) this.b);
                return;
            default:
                CallBridge.n((com.callanex.tuikit.common.ui.floatwindow.b) this.b);
                return;
        }
    }
}
