/*
 * Static helpers for the WiFi "scan always available" setting: one reads whether it is on, and the
 * other opens the system screen that asks the user to enable it.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.log.MatrixLog;

public class WiFiUtils {
    private static final String TAG = "WiFiUtils";
    /**
     * 检测WiFi始终扫描功能是否可用
     */
    @RequiresApi(api = 18)
    public static boolean isScanAlwaysAvailable() {
        try {
            WifiManager manager = (WifiManager) MatrixBaseInit.appContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // Any failure, including a missing service, is logged and reported as false, so
            // callers treat errors the same as the setting being off.
            return manager.isScanAlwaysAvailable();
        } catch (Throwable exception) {
            MatrixLog.et(TAG, exception);
        }
        return false;
    }

    /**
     * 跳转至系统页面
     */
    public static void startSystemActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
        try {
            // The answer returns to the activity's onActivityResult with request code 1208. A
            // device with no screen for this action throws, and the exception is logged instead of
            // crashing.
            activity.startActivityForResult(intent, 1208);
        } catch (Exception e) {
            MatrixLog.e("startSystemActivity", Log.getStackTraceString(e));
        }
    }
}
