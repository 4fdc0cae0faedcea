/*
 * Connects the Bluetooth permission dialog's buttons to HelmetInfoActivity. One path hands off to
 * the activity's onBluetoothUnavailable handling. The other either asks the system for the missing
 * scan and connect permissions or, once the user has refused them for good, opens the app's system
 * settings page through the activity's settingsLauncher.
 */
package com.sankuai.sailor.helmet.view;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;

import java.util.ArrayList;

/**
 * 蓝牙权限请求回调处理器
 */
public final class BluetoothPermissionRequester {
    public final HelmetInfoActivity activity;

    public BluetoothPermissionRequester(HelmetInfoActivity activity) {
        this.activity = activity;
    }

    public final void resetBluetoothState() {
        activity.onBluetoothUnavailable();
    }

    public final void requestBluetoothPermissions() {
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial, so activity.permissionRequested is what tells the two cases apart
        // below.
        HelmetInfoActivity activity = this.activity;
        // 已请求过且不再显示说明时跳转到应用设置页
        if (activity.permissionRequested && !activity.shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_SCAN") && !activity.shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_CONNECT")) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.settingsLauncher.launch(intent);
        } else {
            // Only permissions not yet granted are collected; when both are already held the list
            // stays empty and no request is made.
            ArrayList arrayList = new ArrayList();
            if (!MatrixPermissionUtils.hasBluetoothScanPermission(activity)) {
                arrayList.add("android.permission.BLUETOOTH_SCAN");
            }
            if (!MatrixPermissionUtils.hasBluetoothConnectPermission(activity)) {
                arrayList.add("android.permission.BLUETOOTH_CONNECT");
            }
            if (!arrayList.isEmpty()) {
                // ActivityCompat hands the outcome back to the activity together with request code
                // 107.
                ActivityCompat.requestPermissions(activity, (String[]) arrayList.toArray(new String[0]), 107);
            }
        }
    }
}
