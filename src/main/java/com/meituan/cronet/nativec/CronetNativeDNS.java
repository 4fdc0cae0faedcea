/*
 * Receiver and shared state for DNS pre-resolution. preResolve queues a kind-0 DispatchTask on the
 * executor; that task resolves the configured hosts, stores the network type in cachedNetworkType,
 * and may register the single DnsInstanceHolder receiver for connectivity changes. Each broadcast
 * queues a NetworkChangeTask, which compares the current type with the cached one and unregisters
 * the receiver once they differ.
 */
package com.meituan.cronet.nativec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CronetNativeDNS extends BroadcastReceiver {
    public static final ExecutorService executor = JarvisExecutors.createExecutor("cronet-c-pre-dns-query");
    public static final AtomicReference<NetworkState> cachedNetworkType = new AtomicReference<>(null);
    public static final AtomicBoolean receiverRegistered = new AtomicBoolean();

    private CronetNativeDNS() {}

    public static void preResolve(Context context, JsonObject config) {
        try {
            // All three keys must be present, or nothing is queued; a throwable while queuing is
            // swallowed.
            if (config != null && context != null && config.has("hosts") && config.has("timeout") && config.has("ttl")) {
                executor.execute(new DispatchTask(context, config, 0));
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 网络变化后在后台线程比对网络类型
        NetworkChangeTask task = new NetworkChangeTask(context);
        executor.execute(task);
    }

    public static final class NetworkState {
        public int networkType;

        public final int getNetworkType() {
            return this.networkType;
        }
    }

    public static final class DnsInstanceHolder {
        public static final CronetNativeDNS instance;

        static {
            instance = new CronetNativeDNS();
        }
    }
}
