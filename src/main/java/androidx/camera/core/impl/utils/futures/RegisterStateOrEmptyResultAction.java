package androidx.camera.core.impl.utils.futures;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.LocationProvider3;
import com.alvotia.internal.ResultCallback3;
import com.alvotia.internal.StateHolder;

/**
 * The device SDK's steps that the build merged into this class, chosen by kind (the camera library's merged
 * rotation and completer steps it also held are cut: their library internals have no file and nothing here creates
 * them).
 */
public final class RegisterStateOrEmptyResultAction implements JsonAction {
    public final int kind;
    public final Object target;

    public RegisterStateOrEmptyResultAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only kind 3 is handled separately; every other kind, 0 included, takes the default branch.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 3:
                StateHolder.register((StateHolder) this.target);
                return;
            default:
                LocationProvider3.deliverEmptyResult((ResultCallback3) this.target);
                return;
        }
    }
}
