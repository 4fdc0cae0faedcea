package androidx.camera.video;

import androidx.camera.video.internal.encoder.EncoderCallback;

import com.alvotia.internal.WifiScanner;

import kotlin.jvm.functions.Function1;

/**
 * Selector kind picks the call made with target. Values 0 to 3 each take a fixed branch; any other value
 * calls CallBridge.n. Kind 3 is the device SDK's Wi-Fi scan timeout (WifiScanner creates it); the camera's
 * and the call kit's merged steps (0, 1, other) have no readable target and throw.
 */
public final class EncoderPausedOrScanTimeoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public EncoderPausedOrScanTimeoutTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Recorder.j");
            case 1:
                throw new UnsupportedOperationException("BufferedAudioStream.b");
            case 2:
                ((EncoderCallback) this.target).onEncodePaused();
                return;
            case 3:
                WifiScanner.reportTimeout((Function1) this.target);
                return;
            default:
                throw new UnsupportedOperationException("CallBridge.n");
        }
    }
}
