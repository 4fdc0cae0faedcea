package com.sankuai.titans.protocol.utils;

import android.content.Context;

import com.meituan.android.common.metricx.utils.NetWorkUtils;

/**
 * The device's network type as pages read it: "wifi", "2g", "3g", "4g", "5g", "mobile",
 * "unknown" or "none" (metricx NetWorkUtils reads it).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** token is the privacy scene token the caller reads the network state under. */
    public static String getNetworkTypeString(Context context, String token) {
        return context == null ? "none" : NetWorkUtils.getNetWorkTypeForCrashAndSniffer(context);
    }
}
