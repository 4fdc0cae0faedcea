package androidx.camera.core;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.NetworkMonitor;

import kotlin.jvm.functions.Function0;

/**
 * A device SDK step that the app's build merged into this class: resets the network monitor, then runs the
 * callback.
 */
public final class NetworkMonitorResetAction implements JsonAction {
    public final Object target;
    public final Object argument;

    public NetworkMonitorResetAction(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        NetworkMonitor.doReset((NetworkMonitor) this.target, (Function0) this.argument);
    }
}
