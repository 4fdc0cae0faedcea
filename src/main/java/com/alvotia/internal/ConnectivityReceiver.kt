package com.alvotia.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * NetworkMonitor's connectivity broadcast receiver before API 24: each change is handed to the
 * listener on the monitor's scheduler, with whether a network is connected.
 */
class ConnectivityReceiver(
    private val scheduler: TaskScheduler,
    private val listener: (Boolean) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        scheduler.post { listener(connected) }
    }
}
