package com.alvotia.internal

/**
 * The app and device state EventBuilder collects for one event.
 */
data class AppInfoSnapshot(
    val sessionId: Long?,
    val timestamp: Long?,
    val osVersion: String?,
    val packageName: String?,
    val appVersion: String?,
    val locale: String?,
    val model: String?,
    val latitude: Long?,
    val longitude: Long?,
    val startTime: Long?,
    val sensorReadings: List<*>?,
    val deviceId: Long?,
    val endTime: Long?,
    val duration: Long?
)
