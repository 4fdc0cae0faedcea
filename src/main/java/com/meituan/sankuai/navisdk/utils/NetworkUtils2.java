package com.meituan.sankuai.navisdk.utils;

import android.content.Context;

import com.sankuai.common.utils.NetWorkUtils;

/**
 * The network kinds the navigation log uploader tells apart: 0 none, 1 mobile or other, 2 Wi-Fi.
 */
public final class NetworkUtils2 {
    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int WIFI = 2;

    private NetworkUtils2() {
    }

    public static int getNetworkType(Context context) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            return NONE;
        }
        return NetWorkUtils.isWifiConnected(context) ? WIFI : MOBILE;
    }
}
