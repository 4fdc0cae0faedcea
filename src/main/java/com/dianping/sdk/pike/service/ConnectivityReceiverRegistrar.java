/*
 * Runnable that registers a new NetworkChangeReceiver, bound to the given service, for
 * connectivity-change broadcasts on the service's application context.
 */
package com.dianping.sdk.pike.service;

import android.content.IntentFilter;

public final class ConnectivityReceiverRegistrar implements Runnable {
    public final PikeService service;

    public ConnectivityReceiverRegistrar(PikeService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        PikeService service = this.service;
        try {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            // Each run creates and registers another receiver; a registration error is swallowed.
            PikeService.NetworkChangeReceiver receiver = service.new NetworkChangeReceiver();
            service.appContext.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // 注册失败时忽略
        }
    }
}
