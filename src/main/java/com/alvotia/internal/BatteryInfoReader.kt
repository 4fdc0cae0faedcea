package com.alvotia.internal

import android.content.Context
import android.content.IntentFilter

class BatteryInfoReader(context: Context) {
    private val receiver = BatteryStatusConverter()
    private val batteryIntent = context.registerIntentReceiver(IntentFilter("android.intent.action.BATTERY_CHANGED"))
    private val batteryInfo by lazy {
        // Stays null if no battery intent was obtained; parsing waits until first access.
        batteryIntent?.let { receiver.readBatteryStatus(it) }
    }
}
