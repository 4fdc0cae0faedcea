/*
 * Runnable whose kind selects one of three static calls on a single target: a
 * SurfaceProcessorNode, an AudioStream.AudioStreamCallback handed to SilentAudioStream.a, or a
 * FirebaseInstallations instance.
 */
package androidx.camera.core.processing;

import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;

import com.google.firebase.installations.FirebaseInstallations;

public final class f0 implements Runnable {
    public final Object target;
    public final int kind;

    public f0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceProcessorNode.c((SurfaceProcessorNode) this.target);
                return;
            case 1:
                SilentAudioStream.a((AudioStream.AudioStreamCallback) this.target);
                return;
            // Kind 2 and any other value outside 0 and 1 end here.
            default:
                FirebaseInstallations.a((FirebaseInstallations) this.target);
                return;
        }
    }
}
