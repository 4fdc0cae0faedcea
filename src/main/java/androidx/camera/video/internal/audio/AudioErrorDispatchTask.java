/*
 * Runnable that holds a kind code, a target and one argument, and on run forwards them to a static
 * method chosen by kind: kind 0 passes an AudioSourceCallback and a Throwable to AudioSource.c,
 * and any other kind passes a live connection manager and its observer to
 * TUILiveConnectionManagerImpl.e.
 */
package androidx.camera.video.internal.audio;

import com.tencent.cloud.tuikit.engine.extension.TUILiveConnectionManager;
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveConnectionManagerImpl;

public final class AudioErrorDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AudioErrorDispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Any kind other than 0 takes the default branch, so target and argument must then have
        // the connection-manager types or the casts throw ClassCastException.
        switch (this.kind) {
            case 0:
                AudioSource.c((AudioSource.AudioSourceCallback) this.target, (Throwable) this.argument);
                return;
            default:
                TUILiveConnectionManagerImpl.e((TUILiveConnectionManagerImpl) this.target, (TUILiveConnectionManager.Observer) this.argument);
                return;
        }
    }
}
