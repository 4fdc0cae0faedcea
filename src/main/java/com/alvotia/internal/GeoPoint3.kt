/*
 * Immutable location sample with five required readings and ten optional sensor or source fields.
 * Equality and hashing compare all fifteen fields.
 */
package com.alvotia.internal

data class GeoPoint3(
    @JvmField val accuracy: Double,
    @JvmField val altitude: Double,
    @JvmField val bearing: Float,
    @JvmField val timestamp: Long,
    @JvmField val mock: Boolean,
    @JvmField val speed: Double?,
    @JvmField val heading: Float?,
    @JvmField val pressure: Float?,
    @JvmField val temperature: Float?,
    @JvmField val humidity: Float?,
    @JvmField val light: Float?,
    @JvmField val provider: String?,
    @JvmField val available: Boolean?,
    @JvmField val deviceId: String?,
    @JvmField val sampleCount: Int?
) {
    fun getAltitude(): Double = altitude

    fun getAccuracy(): Double = accuracy

    /**
     * Returns the default class-name-and-hash form, so field values do not appear in the string.
     */
    override fun toString(): String = super.toString()
}
