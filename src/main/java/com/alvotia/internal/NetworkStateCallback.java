package com.alvotia.internal;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.Iterator;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkMonitor owner;

    public NetworkStateCallback(NetworkMonitor _owner) {

        this.owner = _owner;
    }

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
        SessionGuard.postIfEnabled(
                this.owner,
                () -> handleAvailable(this.owner, network)
        );
    }

    @Override
    public final void onLost(Network network) {
        SessionGuard.postIfEnabled(
                this.owner,
                () -> handleLost(this.owner, network)
        );
    }

    @Override
    public final void onUnavailable() {
        SessionGuard.postIfEnabled(
                this.owner,
                () -> handleUnavailable(this.owner)
        );
    }

    public static final void handleUnavailable(NetworkMonitor owner) {
        owner.connected = false;
        Iterator iterator = owner.pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            ((NetworkListener) iterator.next()).onNetworkChanged();
        }
    }
}
