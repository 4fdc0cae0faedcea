/*
 * Flags a suspected weak-network cheat from the device state. It reads airplane mode, mobile-data
 * state and SIM presence, then checks whether the device is connected at all. It reports both
 * facts to CourierMonitor as "1"/"0" tags and returns true only when the device is both suspicious
 * and offline.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.content.Context;
import android.provider.Settings;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.netstatus.ConnectivityHelper;

import java.util.HashMap;

/**
 * 检查弱网作弊情况
 */
public final class WeakNetHelper {
    public static boolean checkWeakNetworkCheat(Context context) {
        boolean isAirplaneModeOn = false;
        boolean isNeedCheckNetWork = false;
        //是否处于飞行模式
        try {
            // The setting defaults to 0, and any read failure leaves airplane mode false, so an
            // unreadable setting never triggers the flag on its own.
            isAirplaneModeOn = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        } catch (Throwable ex) {
            // 读取失败时按飞行模式关闭处理
        }
        SailorUtils.logWarnTagged("WeakNet", "is airplaneMode on: " + isAirplaneModeOn);
        //是否可以使用移动流量，是否有SIM卡
        boolean isMobileDateOpen = ConnectivityHelper.getInstance().isMobileDataEnabled(context);
        boolean hasSimCard = ConnectivityHelper.getInstance().hasSimCard(context);
        // 飞行模式开启、移动流量关闭或没有SIM卡时，标记为疑似弱网作弊
        if (isAirplaneModeOn || !isMobileDateOpen || !hasSimCard) {
            isNeedCheckNetWork = true;
        }
        //是否还能联网
        boolean isNetWorkConnected = ConnectivityHelper.getInstance().isNetworkConnected(context);

        // Reporting happens on every call, before the result is returned. For example, airplane
        // mode on but still connected reports isWeakNetCheat=1 and isConnectNetwork=1, and returns
        // false.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("isWeakNetCheat", isNeedCheckNetWork ? "1" : "0");
        tags.put("isConnectNetwork", isNetWorkConnected ? "1" : "0");
        CourierMonitor.getInstance().reportCount("checkWeaknessNetworkCheat", tags);

        // 网络不可用且属于疑似作弊时返回 true
        return !isNetWorkConnected && isNeedCheckNetWork;
    }
}
