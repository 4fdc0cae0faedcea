/*
 * Classifies the active network using ConnectivityManager capabilities: 0 for cellular, 1 for
 * Wi-Fi, and -1 when there is no context, no active network or no internet capability.
 */
package com.meituan.banma.matrix.iotengine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;

public class NetworkUtils {
    public static int getNetworkType(Context context) {
        int netType = -1;
        if (context == null) {
            return netType;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return netType;
            }
            // Cellular is tested first, so a network that reports both transports gives 0. Other
            // transports, such as Ethernet, leave -1, and so does any thrown error, which is
            // logged.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                netType = 0;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                netType = 1;
            }

        } catch (Throwable e) {
            LogUtils.e("NetworkUtils", Log.getStackTraceString(e));
        }
        return netType;
    }
}
