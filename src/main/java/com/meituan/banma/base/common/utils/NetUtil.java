/*
 * Static helpers that read the device's connectivity through ConnectivityManager and do small
 * network tasks. getNetworkType maps the active network to a label (wifi, 2G, 3G, 4G, a no-network
 * string or an unknown string), and getConnectType turns that label into a NETWORK_CONNECT_TYPE
 * constant. Other helpers resolve a URL's host to an IP, format a packed int as dotted IPv4, run
 * the system ping command and report whether a network is connected. No state is kept between
 * calls.
 */
package com.meituan.banma.base.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtil {
    public static final int NETWORK_CONNECT_TYPE_2G = 2;
    public static final int NETWORK_CONNECT_TYPE_3G = 3;
    public static final int NETWORK_CONNECT_TYPE_4G = 4;
    public static final int NETWORK_CONNECT_TYPE_WIFI = 1;
    public static final int NETWORK_DISCONNECT = 0;
    public static final int NETWORK_UNKNOWN = -1;
    public static final String TAG = "NetUtil";

    /**
     * Returns the no-network label when there is no active network or it is not available. Wifi is
     * checked by type before the subtype switch, so the switch only sees networks that are not
     * wifi. Any subtype not listed falls through to the unknown label.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isAvailable()) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String netType = "未知";
        switch (info.getSubtype()) {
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
                return netType;
        }
    }

    /**
     * Works in two steps: the label becomes an index from 0 to 3, then the index becomes a public
     * constant. Example: "4G" gives index 2, which returns NETWORK_CONNECT_TYPE_4G (4). The
     * no-network and unknown labels leave the index at -1 and so return NETWORK_UNKNOWN, not
     * NETWORK_DISCONNECT.
     */
    public static int getConnectType(Context context) {
        int connectType = -1;
        String netType = getNetworkType(context);
        if (TextUtils.isEmpty(netType)) {
            return 0;
        }
        switch (netType) {
            case "2G":
                connectType = 0;
                break;
            case "3G":
                connectType = 1;
                break;
            case "4G":
                connectType = 2;
                break;
            case "wifi":
                connectType = 3;
                break;
        }
        switch (connectType) {
            case 0:
                return NETWORK_CONNECT_TYPE_2G;
            case 1:
                return NETWORK_CONNECT_TYPE_3G;
            case 2:
                return NETWORK_CONNECT_TYPE_4G;
            case 3:
                return NETWORK_CONNECT_TYPE_WIFI;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    /**
     * Expects a URL and resolves only its host part, which can block on a DNS lookup. Resolution
     * and permission failures are logged and return an empty string.
     */
    public static String getIPByHostName(String strHostName) {
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(Uri.parse(strHostName).getHost());
        } catch (UnknownHostException e) {
            LogUtils.e(TAG, e.toString());
        } catch (SecurityException e2) {
            LogUtils.e(TAG, e2.toString());
        }
        if (inetAddress == null) {
            return "";
        }
        return inetAddress.getHostAddress().toString();
    }

    /**
     * True whenever any network is active, even one not reported as available. isNetworkConnected
     * also checks isAvailable.
     */
    public static boolean checkNetStatus(Context context) {
        return getActiveNetwork(context) != null;
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return null;
        }
        return connectMgr.getActiveNetworkInfo();
    }

    /**
     * Reads the int low byte first, so the lowest byte is the first octet. Example: 0x0100A8C0
     * gives 192.168.0.1.
     */
    public static String intToIp(int i) {
        return new StringBuilder(String.valueOf(i & 0xff)).append(".").append((i >> 8) & 0xff).append(".").append((i >> 16) & 0xff).append(".").append((i >> 24) & 0xff).toString();
    }

    /**
     * Runs ping with count echo requests and returns its standard output. If the process cannot
     * start or the wait is interrupted, the result is an empty string. The method blocks until the
     * process exits and only then reads its output.
     */
    public static String ping(String strAddress, int count) {
        String pingTestStr = "";
        // Arguments are passed separately so the address cannot add extra options
        String[] strCmd = {"ping", "-c", String.valueOf(count), strAddress};
        try {
            Process proc = Runtime.getRuntime().exec(strCmd);
            proc.waitFor();
            InputStream inputStream = proc.getInputStream();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            char[] charBuffer = new char[4096];
            // Reads in 4096-char chunks and stops when read returns -1 at the end of the stream.
            while (true) {
                int rs = buffReader.read(charBuffer);
                if (rs <= 0) {
                    break;
                }
                sb.append(charBuffer, 0, rs);
            }
            pingTestStr = sb.toString();
            buffReader.close();
            inputStream.close();
        } catch (IOException e) {
        } catch (InterruptedException e2) {
        }
        return pingTestStr;
    }

    /**
     * Returns 0 when there is no active network or its type is not listed, and 1 for wifi or
     * ethernet. For mobile it returns 3 when the extra info equals "cmnet" in any letter case, and
     * 2 otherwise. Unlike getActiveNetwork, it needs a non-null context.
     */
    @SuppressLint({"DefaultLocale"})
    public static int getDetailNetType(Context context) {
        int detailType = 0;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        int netType = info.getType();
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            if (info.getExtraInfo() == null || !info.getExtraInfo().toLowerCase().equals("cmnet")) {
                detailType = 2;
            } else {
                detailType = 3;
            }
        } else if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_ETHERNET) {
            detailType = 1;
        }
        return detailType;
    }

    /**
     * Scans every network and returns true at the first one that is CONNECTED. A missing manager
     * or an empty list gives false. Any Throwable during the check is logged and answered with
     * true, so an error counts as connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo == null || netinfo.length <= 0) {
                return false;
            }
            int length = netinfo.length;
            int i = 0;
            while (i < length) {
                if (netinfo[i].getState() != NetworkInfo.State.CONNECTED) {
                    i++;
                } else {
                    return true;
                }
            }
            return false;
        } catch (Throwable ex) {
            LogUtils.e(TAG, "Exception:" + Log.getStackTraceString(ex));
            return true;
        }
    }

    /**
     * A null context or manager gives false; otherwise the active network's isAvailable flag
     * decides.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
                return false;
            }
        }
        return false;
    }
}
