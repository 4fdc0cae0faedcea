/*
 * Delivers one network change to the manager's listeners. It copies the list under the manager's
 * lock, then calls each listener outside it, so callbacks don't block addListener and listeners
 * added meanwhile don't disturb the loop.
 */
package com.sankuai.xm.network;

import android.net.NetworkInfo;

import java.util.ArrayList;

public final class NetworkChangeTask implements Runnable {

    public final NetCheckManager manager;

    public final NetworkInfo networkInfo;

    public NetworkChangeTask(NetCheckManager manager, NetworkInfo info) {
        this.manager = manager;
        networkInfo = info;
    }

    @Override
    public final void run() {
        ArrayList<NetCheckManager.NetworkInfoListener> listeners;
        synchronized (manager.listeners) {
            //避免在锁里执行业务调用
            listeners = new ArrayList<>(manager.listeners);
        }
        for (NetCheckManager.NetworkInfoListener listener : listeners) {
            // Every listener gets the same NetworkInfo, which may be null.
            listener.onNetworkChanged(networkInfo);
        }
    }
}
