/*
 * Holds optional device, location and locale attributes, each null unless given.
 */
package com.alvotia.internal

import java.util.Locale

data class DeviceProfile(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val model: String? = null,
    val manufacturer: String? = null,
    val osVersion: String? = null,
    val brand: String? = null,
    val carrier: String? = null,
    val timezone: String? = null,
    val language: String? = null,
    val country: String? = null,
    val deviceId: String? = null,
    val appVersion: String? = null,
    val locale: Locale? = null,
) {
    /**
     * Returns Any's class-name-and-hash form, so no field values appear in the string.
     */
    override fun toString(): String = super.toString()
}
