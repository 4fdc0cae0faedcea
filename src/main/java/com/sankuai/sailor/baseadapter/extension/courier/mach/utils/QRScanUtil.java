/*
 * Static helpers for a QR scan page: a scheme check for scanned URLs, registering and sending
 * local broadcasts, and three monitor reports. The static fields are shared state. The setters
 * record the authority flag, the first-authorization flag and the start and end times, and
 * reportAuthority and reportScanSuccess read them. The setters must therefore run before the
 * reports they should affect; until then the defaults apply (authority 1, first authorized true,
 * times 0). Only one receiver is held at a time, and unregisterBroadcastReceiver removes the one
 * registered last.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.dianping.codelog.Utils.SLLogger;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.HashMap;

public class QRScanUtil {
    private static final String TAG = "QRScanUtil";

    private static final String SCAN_PAGE_OPEN = "SLQRCodePageOpenCount";

    private static final String SCAN_AUTHORITY = "SLQRCodeAuthorized";

    private static final String SCAN_SUCCESS = "scanSuccess";

    /**
     * Start timestamp read by reportAuthority; it stays 0 until setStartTime runs, as does the end
     * time below until setEndTime runs.
     */
    private static long mStartTime;

    private static long mEndTime;

    private static int mAuthority = 1;

    private static boolean isFirstAuthorized = true;

    private static BroadcastReceiver mLocalReceiver;


    public static boolean isSchemeValid(String url, String schemes) {
        boolean isValid = false;
        try {
            String scheme = Uri.parse(url).getScheme();
            for (String arg : schemes.split(",")) {
                if (arg.equals(scheme)) {
                    isValid = true;
                    break;
                }
            }
            return !TextUtils.isEmpty(scheme) && isValid;
        } catch (Exception e) {
            SLLogger.warn(TAG, e);
        }
        return false;

    }

    /**
     * Keeps the receiver in a static field so unregisterBroadcastReceiver can remove it later;
     * calling this again replaces the stored reference.
     */
    public static void registerBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        mLocalReceiver = broadcastReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sankuai.sailor.scan.LOCAL_BROADCAST");
        LocalBroadcastManager.getInstance(context).registerReceiver(mLocalReceiver, intentFilter);
    }

    public static void reportAuthority(int status) {
        HashMap<String, String> keyTags = new HashMap<>();
        keyTags.put("status", String.valueOf(status));
        keyTags.put("authorized", String.valueOf(mAuthority));
        // The absolute difference is divided by 1000 and truncated: start 1000 and end 24500 give
        // 23, and the level tag is then 23 / 10 = 2.
        long costTime = (long) (Math.abs(mEndTime - mStartTime) / 1000.0D);
        keyTags.put("costTimeNew", String.valueOf(costTime));
        keyTags.put("costTimeNewLevel", String.valueOf(costTime / 10));
        keyTags.put("firstAuthorized", String.valueOf(isFirstAuthorized));
        keyTags.put("deviceLevel", String.valueOf(DeviceUtil.getDeviceLevel(ApplicationContextHolder.getContext()).getValue()));
        CourierMonitor.getInstance().report(SCAN_AUTHORITY, status, keyTags);
    }

    public static void reportPageOpen() {
        HashMap<String, String> keyTags = new HashMap<>();
        PlatformInfo.getInstance();
        keyTags.put("cityId", PlatformInfo.getCityId());
        keyTags.put("uuid", PlatformInfo.getInstance().getUuid());
        keyTags.put("app_channel", PlatformInfo.getInstance().getChannel());
        CourierMonitor.getInstance().report(SCAN_PAGE_OPEN, 1.0F, keyTags);
    }

    public static void reportScanSuccess(int success, int status, String error) {
        HashMap<String, String> keyTags = new HashMap<>();
        keyTags.put("status", String.valueOf(status));
        keyTags.put("authorized", String.valueOf(mAuthority));
        keyTags.put("result", String.valueOf(success));
        keyTags.put("error", error);
        keyTags.put("deviceLevel", String.valueOf(DeviceUtil.getDeviceLevel(ApplicationContextHolder.getContext()).getValue()));
        // The metric value is status, not success; success is sent only as the result tag.
        CourierMonitor.getInstance().report(SCAN_SUCCESS, status, keyTags);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setAuthority(int authority) {
        QRScanUtil.mAuthority = authority;
    }


    public static void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public static void setFirstAuthorized(boolean firstAuthorized) {
        isFirstAuthorized = firstAuthorized;
    }

    public static void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public static void unregisterBroadcastReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mLocalReceiver);
        mLocalReceiver = null;
    }
}
