package com.dianping.nvnetwork.shark.monitor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.meituan.multiprocess.LogUtil;

/**
 * The active network as the monitor sees it (type, sub-type, connected), and the listeners told
 * when it changes.
 */
public final class NetworkUtil {

    public interface NetworkChangeListener {
        void onNetworkChanged(int connectionType, int subNetworkType, boolean isConnected);
    }

    /** networkType is ConnectivityManager's type (-1 with no network), subType the mobile sub-type. */
    public static final class NetworkStatus {
        public int networkType = -1;
        public int subType;
        public boolean valid;
    }

    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    public static NetworkStatus getNetworkStatus() {
        NetworkStatus status = new NetworkStatus();
        Context context = NetworkUtils2.appContext;
        if (context == null) {
            return status;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                status.networkType = info.getType();
                status.subType = info.getSubtype();
                status.valid = true;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return status;
    }

    /** Tells the listener of each connectivity change (not of the state at registration). */
    public static void registerListener(Context context, final NetworkChangeListener listener) {
        NetworkUtils2.init(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast()) {
                    return;
                }
                NetworkStatus status = getNetworkStatus();
                listener.onNetworkChanged(status.networkType, status.subType, status.valid);
            }
        };
        try {
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
