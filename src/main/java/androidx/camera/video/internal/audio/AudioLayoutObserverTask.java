/*
 * Runnable that dispatches by kind to one of three static methods, passing target and argument
 * cast to the types that method expects. Kind 0 goes to AudioSource.i with a source and its
 * callback, kind 1 goes to ee.M with a Runnable, and any other kind goes to
 * TUILiveLayoutManagerImpl.d with a layout manager and its observer.
 */
package androidx.camera.video.internal.audio;

import com.facetec.sdk.ee;
import com.tencent.cloud.tuikit.engine.extension.TUILiveLayoutManager;
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveLayoutManagerImpl;

public final class AudioLayoutObserverTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AudioLayoutObserverTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // If the kind does not match the stored object types, the error shows up as a
        // ClassCastException at run time, not at construction.
        switch (this.kind) {
            case 0:
                AudioSource.i((AudioSource) this.target, (AudioSource.AudioSourceCallback) this.argument);
                return;
            case 1:
                ee.M((ee) this.target, (Runnable) this.argument);
                return;
            default:
                TUILiveLayoutManagerImpl.d((TUILiveLayoutManagerImpl) this.target, (TUILiveLayoutManager.Observer) this.argument);
                return;
        }
    }
}
