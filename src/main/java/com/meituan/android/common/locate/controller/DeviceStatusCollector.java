/*
 * Builds a snapshot of device conditions that bear on location as a map of string keys to string
 * values, through a lazily created singleton. The snapshot holds the location permission level,
 * the running services, SIM presence, airplane mode, keyguard lock, screen state and network type.
 * The device is queried fresh on each call to collectStatus, and it returns null when no
 * application context is held.
 */
package com.meituan.android.common.locate.controller;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.PrivacyActivityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStatusCollector {
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile DeviceStatusCollector instance = null;

    private DeviceStatusCollector() {
    }

    public static DeviceStatusCollector getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two racing first callers from each creating one.
        if (instance == null) {
            synchronized (DeviceStatusCollector.class) {
                if (instance == null) {
                    instance = new DeviceStatusCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Every value is a string; boolean readings go through String.valueOf, so they arrive as
     * "true" or "false".
     */
    public Map<String, String> collectStatus() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        Map<String, String> deviceStatus = new HashMap<String, String>();
        // The three branches cover every combination of the two permission checks, so
        // loc_perm_state is always set. The checks are evaluated again in each branch rather than
        // cached.
        if (PermissionUtil.hasCoarseOrFinePermission(context) && PermissionUtil.hasBackgroundPermission(context)) {
            deviceStatus.put("loc_perm_state", "2");//有前后台定位权限
        } else if (PermissionUtil.hasCoarseOrFinePermission(context) && !PermissionUtil.hasBackgroundPermission(context)) {
            deviceStatus.put("loc_perm_state", "1");//有前台定位权限，无后台定位权限
        } else if (!PermissionUtil.hasCoarseOrFinePermission(context)) {
            deviceStatus.put("loc_perm_state", "0");//无定位权限
        }
        StringBuilder runningServices = new StringBuilder();
        // The service list comes through Privacy.createActivityManager with the given token
        // string, and the result is cast to PrivacyActivityManager before getRunningServices is
        // called.
        List<ActivityManager.RunningServiceInfo> serviceList = (List<ActivityManager.RunningServiceInfo>) ((PrivacyActivityManager) Privacy.createActivityManager(context, "pt-c140c5921e4d3392")).getRunningServices();
        // Entries are appended with no separator between services, so two services give
        // "ClassA::procAClassB::procB"; an empty list gives an empty string.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            runningServices.append(runningServiceInfo.service.getClassName());
            runningServices.append("::");
            runningServices.append(runningServiceInfo.process);
        }
        deviceStatus.put("foreground_service", runningServices.toString());
        // has_sim_card
        deviceStatus.put("hasSim", String.valueOf(CellInfoProvider.getInstance(context).hasSimCard()));
        //isAirplaneMode
        deviceStatus.put("isAirplaneMode", String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1));
        //isKeyguardLocked
        deviceStatus.put("isKeyguardLocked", String.valueOf(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()));
        //isScreenOn
        deviceStatus.put("isScreenOn", String.valueOf(((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn()));
        //network_type
        deviceStatus.put("network_type", LocationUtils.getNetworkType(context));
        return deviceStatus;
    }
}
