package com.meituan.android.yoda.network;

import com.meituan.android.yoda.plugins.PluginManager2;

/**
 * The network service's watch on the host app's plug-ins (PluginManager2.addListener): when a plug-in is
 * registered, e.g. another network environment, the requests still open to the old one are cancelled. Two
 * observers of one service are the same observer, so the service can remove the one it added.
 */
public final class PluginObserver {
    public final CommonNetworkService service;

    public PluginObserver(CommonNetworkService service) {
        this.service = service;
    }

    public void onPluginChanged() {
        synchronized (service) {
            if (service.retrofitManager != null) {
                service.retrofitManager.cancel();
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PluginObserver && ((PluginObserver) other).service == service;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(service);
    }
}
