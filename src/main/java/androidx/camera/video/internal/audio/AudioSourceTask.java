package androidx.camera.video.internal.audio;

import com.alvotia.internal.LocationProvider2;

/**
 * The device SDK's step that the build merged under this name (kind 1: LocationProvider2 ends its cached-fix window);
 * kind 0, the camera library's merged AudioSource step, is cut (its library internals have no file and nothing here
 * creates it).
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
        LocationProvider2.markInactive((LocationProvider2) this.target);
    }
}
