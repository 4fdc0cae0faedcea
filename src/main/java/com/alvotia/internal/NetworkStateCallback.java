/*
 * Bridges ConnectivityManager network callbacks to a NetworkMonitor. Each system callback only
 * builds a task holding the owner and passes it to SessionGuard.postIfEnabled. Each of the three
 * static handlers sets the monitor's connected flag and then calls onNetworkChanged on every
 * listener in pendingCallbacks. Lost and unavailable both end with connected false, and available
 * sets it to true.
 */
package com.alvotia.internal;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.camera.camera2.interop.NetworkUnavailableAction;

import java.util.Iterator;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkMonitor owner;

    public NetworkStateCallback(NetworkMonitor _owner) {

        this.owner = _owner;
    }

    /**
     * The flag is set before listeners are notified, so a listener that reads connected sees the
     * new value.
     */
    public static final void handleLost(NetworkMonitor owner, Network network) {
        owner.connected = false;
        Iterator iterator = owner.pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            ((NetworkListener) iterator.next()).onNetworkChanged();
        }
    }

    public static final void handleAvailable(NetworkMonitor owner, Network network) {
        owner.connected = true;
        Iterator iterator = owner.pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            ((NetworkListener) iterator.next()).onNetworkChanged();
        }
    }

    @Override
    public final void onAvailable(Network network) {
        // The monitor is not changed on the callback thread; the state change is left to the task
        // passed to SessionGuard.postIfEnabled.
        SessionGuard.postIfEnabled(
                this.owner,
                new CallbackDispatcher(
                        this.owner,
                        network,
                        0
                )
        );
    }

    @Override
    public final void onLost(Network network) {
        SessionGuard.postIfEnabled(
                this.owner,
                new ForwardingTask(
                        this.owner,
                        network,
                        1
                )
        );
    }

    @Override
    public final void onUnavailable() {
        SessionGuard.postIfEnabled(
                this.owner,
                new NetworkUnavailableAction(
                        this.owner,
                        2
                )
        );
    }

    /**
     * Same effect as handleLost: listeners are told of a change with connected set to false.
     */
    public static final void handleUnavailable(NetworkMonitor owner) {
        owner.connected = false;
        Iterator iterator = owner.pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            ((NetworkListener) iterator.next()).onNetworkChanged();
        }
    }
}
