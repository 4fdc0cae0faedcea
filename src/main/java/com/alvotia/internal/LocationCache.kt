/*
 * Reads the cached location entry stored under a fixed key; it is null when the entry is absent or
 * cannot be decoded.
 */
package com.alvotia.internal

object LocationCache {
    val cacheKey: String = ConfigKeys3.locationCacheKey.value

    @JvmStatic
    fun readLocation(): TimedJson? {
        return PreferenceStore.readValue(LocationParser, cacheKey)
    }
}
