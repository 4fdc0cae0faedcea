package androidx.camera.core.impl.utils.futures;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.LocationProvider3;
import com.alvotia.internal.ResultCallback3;
import com.alvotia.internal.StateHolder;

/**
 * The device SDK's steps that the build merged under this short name, chosen by kind (the camera library's merged
 * rotation and completer steps it also held are cut: their library internals have no file and nothing here creates
 * them).
 */
public final class d implements JsonAction {
    public final int a;
    public final Object b;

    public d(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    /**
     * Only kind 3 is handled separately; every other kind, 0 included, takes the default branch.
     */
    @Override
    public void run() {
        switch (this.a) {
            case 3:
                StateHolder.register((StateHolder) this.b);
                return;
            default:
                LocationProvider3.deliverEmptyResult((ResultCallback3) this.b);
                return;
        }
    }
}
