package com.meituan.android.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the resolvers when the network changes (its type and whether it is connected), so they
 * drop the records of the old network.
 */
public final class NetworkStateReceiver extends BroadcastReceiver {
    private static final CopyOnWriteArrayList<ResultCallback2> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean registered;

    public static void initNetworkStateReceiver(Context context) {
        if (registered) {
            return;
        }
        synchronized (NetworkStateReceiver.class) {
            if (!registered) {
                context.getApplicationContext().registerReceiver(new NetworkStateReceiver(),
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                registered = true;
            }
        }
    }

    public static void addListener(ResultCallback2 listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        NetworkType networkType = TunnelUtil.getNetworkType(context);
        for (ResultCallback2 listener : listeners) {
            listener.onResult(networkType, connected);
        }
    }
}
