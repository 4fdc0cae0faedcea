/*
 * Registers broadcast receivers through one entry point that selects the platform call by SDK
 * level.
 */
package com.alvotia.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.core.graphics.HandlerReceiverRegistrar;

public final class ReceiverCompat {
    /**
     * With a null receiver, nothing is kept registered; the call only returns the current sticky
     * intent matching the filter, or null if there is none.
     */
    public static Intent registerSimple(Context context, IntentFilter intentFilter) {
        return registerCompat(context, null, intentFilter, null);
    }

    public static final Intent registerCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, Handler handler) {
        // On API 33 (TIRAMISU) and above, registration goes through HandlerReceiverRegistrar.
        // Below that, it calls registerReceiver with no broadcast permission and the given
        // handler.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? HandlerReceiverRegistrar.register(context, broadcastReceiver, intentFilter, handler) : context.registerReceiver(broadcastReceiver, intentFilter, null, handler);
    }
}
