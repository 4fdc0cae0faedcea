package com.alvotia.internal

data class ScanRecord(
    val channel: Int,
    val rssi: Int,
    val timestamp: Long,
    val isPrimary: Boolean,
    val isHidden: Boolean,
    val bssid: String?,
    val ssid: String?,
    val band: Int?,
    val isSecure: Boolean?
) {
    /**
     * Any.toString is used, so field values such as ssid and bssid never appear.
     */
    override fun toString(): String = super.toString()
}
