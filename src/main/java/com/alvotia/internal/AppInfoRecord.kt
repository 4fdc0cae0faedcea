/*
 * Holds one snapshot of device, app, network and session attributes. Only permissions and
 * timestamp are non-null; every other field may be null, and toString hides the values.
 */
package com.alvotia.internal

data class AppInfoRecord(
    val deviceId: String?,
    val model: String?,
    val brand: String?,
    val osVersion: String?,
    val locale: String?,
    val timezone: String?,
    val carrier: String?,
    val networkType: String?,
    val sdkVersion: Int?,
    val appVersion: String?,
    val buildId: String?,
    val screenSize: String?,
    val installer: String?,
    val manufacturer: String?,
    val permissions: List<String>,
    val features: List<String>?,
    val packageList: List<String>?,
    val token: String?,
    val timestamp: Long,
    val sessionId: String?,
    val extra: String?
) {
    // Default object string form; field values are not exposed
    override fun toString(): String = super.toString()
}
