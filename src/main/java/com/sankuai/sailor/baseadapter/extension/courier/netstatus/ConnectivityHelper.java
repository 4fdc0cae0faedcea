/*
 * Answers questions about the device's network: whether it is connected, whether the mobile data
 * switch is on, whether a SIM is present, and a coarse network generation code. It also fans
 * system connectivity broadcasts out to registered NetStatusListener objects. The static queries
 * catch every Throwable around their system calls and fall back to a fixed default, so callers get
 * a value instead of an exception. The singleton owns one broadcast receiver, built in the
 * constructor and registered against the application context when a listener is added to an empty
 * list; each CONNECTIVITY_ACTION broadcast then calls every listener in turn.
 */
package com.sankuai.sailor.baseadapter.extension.courier.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.ArrayList;

final public class ConnectivityHelper {

    /**
     * The receiver reads listeners each time it fires, so listeners added after registration are
     * notified too. An empty list makes it return at once, and other actions are ignored.
     */
    public ConnectivityHelper() {
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listeners == null || listeners.isEmpty()) return;
                final String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    for (NetStatusListener listener : listeners) {
                        // queried once per listener; the result is not used
                        getNetworkType3(context);
                        listener.onNetStatusChanged();
                    }
                }
            }
        };
    }

    /**
     * Built lazily and only once, on the first getInstance call, under the JVM's
     * class-initialization lock.
     */
    public static final class InstanceHolder {

        public static final ConnectivityHelper instance = new ConnectivityHelper();

    }


    public static  ConnectivityHelper getInstance() {
        return InstanceHolder.instance;
    }
    /**
     * True only when a non-null context yields an active network that reports isConnected. A null
     * context, no active network or any failure gives false.
     */
    public static  boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    isNetworkConnected = true;
                }
            }
        } catch (Throwable ignored) {
        }

        return isNetworkConnected;
    }
    /**
     * Starts from true and turns false only on API 26 and above, when ACCESS_NETWORK_STATE is
     * granted and the telephony service reports data disabled. Older systems, a missing
     * permission, a null context or any failure leave it true. The result is logged under WeakNet.
     */
    public static  boolean isMobileDataEnabled(Context context) {
        boolean isMobileDataConnect = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                if (!telephonyManager.isDataEnabled())
                    isMobileDataConnect = false;
            }
        } catch (Throwable e) {
        }

        SailorUtils.logWarnTagged("WeakNet", "is MobileData enable: " + isMobileDataConnect);
        return isMobileDataConnect;
    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no SIM. Every other state, and any
     * failure reading it, counts as having one.
     */
    public static  boolean hasSimCard(Context context) {
        boolean hasSimCard = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    hasSimCard = false;
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {

        }
        SailorUtils.logWarnTagged("WeakNet", "has sim: " + hasSimCard);
        return hasSimCard;
    }

    /**
     * A null context or no connection returns -1 before any lookup. A connected network that is
     * neither Wi-Fi nor mobile, an unlisted mobile subtype, or a failure inside the try leaves -2.
     * For example, a mobile network reporting NETWORK_TYPE_HSPA falls in the 3G group and returns
     * 3.
     */
    public static  int getNetworkType3(Context context) {
        int netWorkType = -2;
        if (!isNetworkConnected(context)) return -1;
        // 分类为 无网络 type: -1, wifi type: 0, 2g type: 2, 3g type: 3, 4g type: 4, 5g type: 5, 未知网络 type: -2
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            int type = networkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                netWorkType = 0;
            } else if (ConnectivityManager.TYPE_MOBILE == type) {
                // 判断是2G,3G,4G,5G
                MtTelephonyManager telephonyManager = Privacy.createTelephonyManager(context.getApplicationContext(), "mach_pro");
                // The subtype comes from the privacy-wrapped telephony manager created just above.
                // The values 19 and 20 are matched as raw numbers alongside the named constants.
                int mobileType = telephonyManager.getNetworkType();
                switch (mobileType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netWorkType = 2;// 2G
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netWorkType = 3;//3G
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19://LTE_CA
                        netWorkType = 4;//4G
                        break;
                    // 5g
                    case 20://LTE_5G
                        netWorkType = 5;
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable ignored) {
        }
        return netWorkType;
    }

    // support NetStatusListener
    public final ArrayList<NetStatusListener> listeners = new ArrayList<>();
    /**
     * Created in the constructor. addListener registers it whenever it finds the listener list
     * empty.
     */
    public final BroadcastReceiver connectivityReceiver;

    /**
     * The empty check runs before the add, so the first listener triggers registration and later
     * ones only join the list. A listener added twice is called twice per broadcast.
     */
    public  void addListener(NetStatusListener listener) {
        if (listeners.isEmpty()) {
            Context context = PushLogger.getContext().getApplicationContext();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this.connectivityReceiver, filter);
        }
        listeners.add(listener);
    }
}
