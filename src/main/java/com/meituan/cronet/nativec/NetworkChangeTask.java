/*
 * Runs for each connectivity broadcast: it compares the current network type with
 * CronetNativeDNS.cachedNetworkType and, if they differ, clears the cache and unregisters the
 * shared receiver.
 */
package com.meituan.cronet.nativec;

import android.content.Context;

import com.sankuai.common.utils.NetWorkUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class NetworkChangeTask implements Runnable {

    public NetworkChangeTask(Context context) {
        super();
        this.context = context;
    }

    public final Context context;

    @Override
    public final void run() {
        Context context = this.context;
        try {
            AtomicReference<CronetNativeDNS.NetworkState> cachedResult = CronetNativeDNS.cachedNetworkType;
            CronetNativeDNS.NetworkState cachedValue = cachedResult.get();
            // With no cached state, either nothing was recorded or a change was already handled,
            // and the task does nothing.
            if (cachedValue != null) {
                int type = cachedValue.getNetworkType();
                if (NetWorkUtils.getNetworkType(context) != type) {
                    cachedResult.set(null);
                    // compareAndSet lets only one of several queued tasks unregister, so the
                    // receiver is unregistered at most once per registration.
                    if (context != null && CronetNativeDNS.receiverRegistered.compareAndSet(true, false)) {
                        context.getApplicationContext().unregisterReceiver(
                                CronetNativeDNS.DnsInstanceHolder.instance);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }
}
