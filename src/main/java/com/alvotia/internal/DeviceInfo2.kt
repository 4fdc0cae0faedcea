package com.alvotia.internal

/** The display part of the device snapshot: display id, screen size, density dpi and density. */
data class DeviceInfo2(
    val model: String?,
    val brand: String?,
    val sdkVersion: Int?,
    val density: Float?,
)
