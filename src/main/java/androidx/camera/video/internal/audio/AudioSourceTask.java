package androidx.camera.video.internal.audio;

import com.alvotia.internal.IVQ;

/**
 * kind 0 passes target to AudioSource.g. Every other kind casts target to IVQ and calls IVQ.bNK.
 */
public final class AudioSourceTask implements Runnable {
    public final int kind;
    public final Object target;

    public AudioSourceTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioSource.g((AudioSource) this.target);
                return;
            default:
                IVQ.bNK((IVQ) this.target);
                return;
        }
    }
}
