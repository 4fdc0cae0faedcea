package androidx.camera.video.internal.audio;

import com.alvotia.internal.LocationProvider2;

/**
 * A device SDK step that the app's build merged under this short name (kind 1, the one the SDK makes): ends a
 * location provider's cached-fix window.
 */
public final class d implements Runnable {
    public final int kind;
    public final Object target;

    public d(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        LocationProvider2.markInactive((LocationProvider2) this.target);
    }
}
