/*
 * Wraps dynamic broadcast receiver registration and removal, so callers don't have to handle
 * API-level differences or removing a receiver that is not registered.
 */
package com.meituan.msi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.meituan.msi.log.MsiLog;

public final class ReceiverUtil {
    public static void registerReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so broadcasts sent by other
            // apps do not reach it.
            androidx.appcompat.widget.ReceiverRegistrar.register(context, receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            MsiLog.log(ErrorFormatter.format(e, "broadcast"));
        }
    }
}
