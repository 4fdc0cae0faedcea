package com.meituan.sankuai.navisdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils2 {
    public static final int TYPE_NONE = -1;

    private NetworkUtils2() {
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE ...), or
     * {@link #TYPE_NONE} without a connected network.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
        } catch (SecurityException e) {
            return TYPE_NONE;
        }
    }
}
