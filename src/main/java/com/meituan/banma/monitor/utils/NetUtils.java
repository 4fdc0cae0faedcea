package com.meituan.banma.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // Uses the application context so a short-lived Context passed in is not kept by the
        // service.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * "none" means no active network or one that is unavailable. "unknown" means a mobile network
     * whose subtype is not listed, so it stays distinct from having no network.
     */
    public static String getNetworkType(Context context) {
        String netType = "none";
        NetworkInfo networkInfo = getActiveNetwork(context);
        if (networkInfo != null) {
            if (!networkInfo.isAvailable()) {
                return "none";
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI; every other type is classified by its
            // subtype.
            if (networkInfo.getType() == 1) {
                return "wifi";
            }
            int nSubType = networkInfo.getSubtype();
            switch (nSubType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return "2G";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                    return "3G";
                case 13:
                case 15:
                    return "4G";
                default:
                    return "unknown";
            }
        }
        return netType;
    }
}
