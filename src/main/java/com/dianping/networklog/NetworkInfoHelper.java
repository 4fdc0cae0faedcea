/*
 * Reports whether the active network is Wi-Fi, looking up the ConnectivityManager lazily from the
 * given context and caching it for later calls.
 */
package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoHelper {

    private final Context context;
    private ConnectivityManager connectivityManager;

    public NetworkInfoHelper(Context context) { this.context = context; }

    public ConnectivityManager connectivityManager() {
        if(connectivityManager == null) {
            // If the lookup throws, the field stays null, getActiveNetworkInfo returns null, and
            // the next call tries again.
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception ignore) {}
        }
        return connectivityManager;
    }

    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = connectivityManager();
        if(cm == null) return null;
        return cm.getActiveNetworkInfo();
    }

    public boolean isWifi(){
        // No active network, or any exception, counts as not Wi-Fi.
        try {
            NetworkInfo activeNetwork = getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }catch (Exception e){
            return false;
        }
    }
}
