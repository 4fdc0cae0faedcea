/*
 * Names the device's active network as "none", "wifi", "2G", "3G", "4G" or "unknown", using
 * ConnectivityManager and the network's telephony subtype.
 */
package com.meituan.banma.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {

    /**
     * Returns null when the context or the connectivity service is missing, or when no network is
     * active.
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * Gives "none" when there is no active network or it is not available. Any type other than
     * Wi-Fi is classified by its subtype, e.g. NETWORK_TYPE_HSPAP gives "4G".
     */
    public static String getNetworkType(Context context) {
        String netType = "none";
        NetworkInfo networkInfo = getActiveNetwork(context);
        if (networkInfo != null) {
            if (!networkInfo.isAvailable()) {
                return "none";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Subtypes outside these lists, including any newer than LTE, return "unknown".
            int nSubType = networkInfo.getSubtype();
            switch (nSubType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "4G";
                default:
                    return "unknown";
            }
        }
        return netType;
    }
}
