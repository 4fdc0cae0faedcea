package com.alvotia.internal

import android.content.Context
import android.content.IntentFilter

class BatteryInfoReader(context: Context) {
    private val receiver = BatteryStatusConverter()
    private val batteryIntent = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
    internal val batteryInfo = lazy {
        // Stays null if no battery intent was obtained; parsing waits until first access.
        batteryIntent?.let { BatteryStatusConverter.convert(it) }
    }
}
