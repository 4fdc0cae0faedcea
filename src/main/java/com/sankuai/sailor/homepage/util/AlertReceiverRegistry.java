/*
 * Registers and unregisters a CourierAlertReceiver for the showCourierDeliverySuccessAlert
 * broadcast on a BaseMatrixActivity. The caller keeps the returned receiver and later passes it,
 * with the activity it was registered on, to unregisterReceiver.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;

import com.sankuai.sailor.base.BaseMatrixActivity;

import java.lang.ref.WeakReference;

public final class AlertReceiverRegistry {
    /**
     * 为指定 Activity 注册广播接收器
     * @param activity 注册广播的 Activity
     * @return 广播接收器实例，用于后续注销
     */
    public static CourierAlertReceiver registerReceiver(BaseMatrixActivity activity) {
        // The receiver gets only a weak reference, so a registered receiver does not by itself
        // keep the activity reachable.
        WeakReference<Activity> weak = new WeakReference<>(activity);
        CourierAlertReceiver receiver = new CourierAlertReceiver(weak);
        IntentFilter filter = new IntentFilter("showCourierDeliverySuccessAlert");
        // Android 13（API 33）及以上走单独的注册方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, registration goes through ExportedReceiverRegistrar instead of the
            // plain Activity call in the else branch.
            androidx.appcompat.widget.ExportedReceiverRegistrar.register(activity, receiver, filter);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    /**
     * 注销广播接收器
     * @param activity 注册广播的 Activity
     * @param receiver 要注销的广播接收器
     */
    public static void unregisterReceiver(BaseMatrixActivity activity, CourierAlertReceiver receiver) {
        // A null receiver, for example when registration never ran, is ignored.
        if (receiver == null) {
            return;
        }
        activity.unregisterReceiver(receiver);
    }
}
