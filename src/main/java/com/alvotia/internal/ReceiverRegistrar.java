package com.alvotia.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

/** Registers a receiver whose broadcasts are delivered on the given handler's thread. */
public final class ReceiverRegistrar {
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, Handler handler) {
        context.registerReceiver(receiver, filter, null, handler);
    }
}
