package com.alvotia.internal

/** Told by NetworkStateCallback each time the device's network changes. */
fun interface NetworkListener {
    fun onNetworkChanged()
}
