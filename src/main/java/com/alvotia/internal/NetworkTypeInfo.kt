package com.alvotia.internal

/** The active network's type and, for a mobile network, its subtype, as NetworkMonitor reads them. */
data class NetworkTypeInfo(val type: String, val subtype: String?)
