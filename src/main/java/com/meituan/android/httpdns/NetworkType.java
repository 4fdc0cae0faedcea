package com.meituan.android.httpdns;

/**
 * The kind of network the device is on; DNS results are kept per network.
 */
public enum NetworkType {
    NET_UNKNOWN,
    NET_WIFI,
    NET_2G,
    NET_3G,
    NET_4G,
    NET_5G
}
