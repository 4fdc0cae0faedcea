package com.meituan.ai.speech.fusetts.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The network kinds the synthesis-mode switch and the network reports name: -1 none, 0 unknown,
 * 1 WiFi, 100 wired, and for mobile 2 (kind not known), 3 2G, 4 3G, 5 4G, 6 5G. Option 0 of
 * the online-first switch takes WiFi, wired, 4G and 5G as usable, option 1 WiFi and wired only.
 */
object NetworkUtils {

    @JvmStatic
    fun getNetworkType2(context: Context?): Int {
        return try {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = manager?.activeNetworkInfo
            if (info == null || !info.isConnected) {
                -1
            } else when (info.type) {
                ConnectivityManager.TYPE_WIFI -> 1
                ConnectivityManager.TYPE_ETHERNET -> 100
                ConnectivityManager.TYPE_MOBILE -> mobileType(info.subtype)
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun mobileType(subtype: Int): Int = when (subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> 3
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> 5
        TelephonyManager.NETWORK_TYPE_NR -> 6
        else -> 2
    }
}
