package com.alvotia.internal

/**
 * Coordinates are required; only the timestamp may be absent.
 */
internal data class LocationSample(val latitude: Double, val longitude: Double, val timestamp: Long?)
