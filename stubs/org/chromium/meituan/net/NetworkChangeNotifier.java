/*
 * Stand-in for the Cronet engine's network-change notifier (native engine, not served): it reads the current
 * connection type from the platform's ConnectivityManager once init(Context) has run; before that getInstance()
 * is null, as it is before the engine starts.
 */
package org.chromium.meituan.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChangeNotifier {
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_2G = 3;
    public static final int CONNECTION_3G = 4;
    public static final int CONNECTION_4G = 5;
    public static final int CONNECTION_NONE = 6;
    public static final int CONNECTION_BLUETOOTH = 7;

    private static volatile NetworkChangeNotifier instance;
    private final Context context;

    private NetworkChangeNotifier(Context context) {
        this.context = context;
    }

    public static NetworkChangeNotifier init(Context context) {
        if (instance == null) {
            instance = new NetworkChangeNotifier(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static NetworkChangeNotifier getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public int getCurrentConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CONNECTION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_MOBILE:
                return CONNECTION_4G;
            default:
                return CONNECTION_UNKNOWN;
        }
    }
}
