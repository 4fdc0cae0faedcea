/*
 * Static helpers that read network facts from Android and java.net: the MCC+MNC code from the
 * resource Configuration, whether a VPN network is connected, the first usable local IP address,
 * the active network's type and subtype, and the INTERNET permission result. The calls are
 * independent of each other, and only getMccMnc takes the shared lock. Depending on the method, a
 * missing value becomes an empty string, "unknown" or null.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dianping.codelog.Utils.SailorUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetUtil2 {

    /**
     * Public and shared, so any other code that synchronizes on it also blocks getMccMnc.
     */
    public static final Object lock = new Object();

    // MCC,MNC
    public static String getMccMnc(Context context) {
        // The empty string stays the result for a null context, null resources, a null
        // configuration or any Throwable.
        String ret = "";
        synchronized (lock) {
            try {
                if (context == null) {
                    return "";
                }
                Resources resources = context.getResources();
                if (resources == null) {
                    return "";
                }
                Configuration conf = resources.getConfiguration();
                if (conf != null) {
                    // The MNC is padded to two digits: mcc 460 with mnc 1 gives "46001", mnc 65535
                    // (Configuration.MNC_ZERO, meaning 0) gives "46000", and mnc 20 gives "46020".
                    if (conf.mnc < 10) {
                        ret = conf.mcc + "0" + conf.mnc;
                    } else if (conf.mnc == 65535) {
                        ret = conf.mcc + "00";
                    } else {
                        ret = "" + conf.mcc + conf.mnc;
                    }
                }
            } catch (Throwable e) {
                // do nothing
            }
            return ret;
        }
    }

    // VPN 网络的连接状态
    public static String getNetworkConnectionState(Context context) {
        String ret = "unknown";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only TYPE_VPN is looked up. "unknown" means there is no VPN network info, and "on"
        // covers connecting as well as connected.
        NetworkInfo networkInfo = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (networkInfo == null) {
            return ret;
        } else {
            ret = networkInfo.isConnectedOrConnecting() ? "on" : "off";
        }
        return ret;
    }

    /**
     * 遍历网络接口，获取第一个非回环、非链路本地的 ip 地址
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Skips loopback (127.x, ::1) and link-local (169.254.x, fe80::) addresses;
                    // the first other address wins, IPv4 or IPv6, depending on the enumeration
                    // order.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            SailorUtils.logWarnThrowable("NetUtil", ex);
        }
        // Returns null when no such address exists or when listing the interfaces throws a
        // SocketException.
        return null;
    }

    public static String[] getNetworkInfoStrings(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = null;
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns null when there is no active network or it is not available; otherwise the array
        // holds the numeric type and subtype as strings, followed by their names.
        if (info != null && info.isAvailable()) {
            names = new String[4]; // type, subtype, typeName, subtypeName
            names[0] = String.valueOf(info.getType());
            names[1] = String.valueOf(info.getSubtype());
            names[2] = info.getTypeName();
            names[3] = info.getSubtypeName();
        }
        return names;
    }

    public static int checkInternetPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, not a boolean.
        return context.checkSelfPermission(Manifest.permission.INTERNET);
    }
}
