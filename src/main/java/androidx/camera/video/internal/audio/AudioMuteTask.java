/*
 * Runnable that keeps a target and a boolean flag and on run passes them on by kind: kind 0 to
 * AudioSource.j with an AudioSourceCallback, and any other kind to ee.O.
 */
package androidx.camera.video.internal.audio;

import com.facetec.sdk.ee;

public final class AudioMuteTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * The argument order is target, kind, flag, unlike the tasks here that take an argument object
     * before kind.
     */
    public AudioMuteTask(Object target, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioSource.j((AudioSource.AudioSourceCallback) this.target, this.flag);
                return;
            default:
                ee.O((ee) this.target, this.flag);
                return;
        }
    }
}
