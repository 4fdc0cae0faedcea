package com.meituan.banma.bluetooth;

import android.content.Context;

/**
 * The app context that the Bluetooth kit works with, set once at start.
 */
public class BluetoothContext {
    private static Context context;

    public static void set(Context context) {
        BluetoothContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
