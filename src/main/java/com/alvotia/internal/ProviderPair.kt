/*
 * Pairs a GeoPoint3 with an optional DeviceProfile. The toString override falls back to Any's
 * class-and-hash form instead of listing the fields.
 */
package com.alvotia.internal

internal data class ProviderPair(
    @JvmField val first: GeoPoint3,
    @JvmField val second: DeviceProfile?
) {
    override fun toString(): String = super.toString()
}
