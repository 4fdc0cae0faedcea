package com.sankuai.android.diagnostics.net;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * The network state that the network diagnosis reads: the permission to read it, the active
 * network's type and whether a VPN carries it.
 */
public final class Item {

    private Item() {
    }

    /** PackageManager.PERMISSION_GRANTED (0), or -1 when the app may not read the network state. */
    public static int checkPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** {type, subtype, type name, subtype name} of the connected network, or null with none. */
    public static String[] getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        return new String[] {String.valueOf(info.getType()), String.valueOf(info.getSubtype()), info.getTypeName(),
                info.getSubtypeName()};
    }

    /** "on" when the active network runs through a VPN, else "off". */
    public static String getVpnState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null
                : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "on" : "off";
    }
}
