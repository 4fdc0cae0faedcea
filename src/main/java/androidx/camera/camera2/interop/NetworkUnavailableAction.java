package androidx.camera.camera2.interop;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.NetworkMonitor;
import com.alvotia.internal.NetworkStateCallback;

/**
 * A device SDK step that the app's build merged into this class (kind 2, the one the SDK makes): tells the
 * network monitor's listeners that no network is available.
 */
public final class NetworkUnavailableAction implements JsonAction {
    public final int kind;
    public final Object target;

    public NetworkUnavailableAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        NetworkStateCallback.handleUnavailable((NetworkMonitor) this.target);
    }
}
