package androidx.camera.core.processing;

import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;

import com.google.firebase.installations.FirebaseInstallations;

/**
 * Kind 0 expects a node, kind 1 an audio callback; every other kind takes the installations
 * branch.
 */
public final class f0 implements Runnable {
    public final Object b;
    public final int a;

    public f0(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                SurfaceProcessorNode.c((SurfaceProcessorNode) this.b);
                return;
            case 1:
                SilentAudioStream.a((AudioStream.AudioStreamCallback) this.b);
                return;
            default:
                FirebaseInstallations.a((FirebaseInstallations) this.b);
                return;
        }
    }
}
