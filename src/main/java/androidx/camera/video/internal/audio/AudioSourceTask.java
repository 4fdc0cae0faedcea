package androidx.camera.video.internal.audio;

import com.alvotia.internal.LocationProvider2;

/**
 * The device SDK's step that the build merged into this class (kind 1: LocationProvider2 ends its cached-fix window);
 * kind 0, the camera library's merged AudioSource step, is cut (its library internals have no file and nothing here
 * creates it).
 */
public final class AudioSourceTask implements Runnable {
    public final int kind;
    public final Object target;

    public AudioSourceTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        LocationProvider2.markInactive((LocationProvider2) this.target);
    }
}
