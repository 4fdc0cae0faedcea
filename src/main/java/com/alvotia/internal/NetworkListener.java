package com.alvotia.internal;

/** Told by NetworkMonitor each time the default network becomes available, is lost or changes. */
public interface NetworkListener {
    void onNetworkChanged();
}
