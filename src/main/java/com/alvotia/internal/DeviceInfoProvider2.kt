package com.alvotia.internal

import android.content.pm.PackageManager

/**
 * The channel the app reached the device through and the device's kind, as the permission checks, the
 * phone-state history and the event upload read them. Alvotia.init's options name no channel, so it is read
 * from where the app was installed: by an installing package (a store), the primary channel; by none
 * (side-loaded), the secondary.
 */
class DeviceInfoProvider2(private val collector: DeviceCollector) {

    val channel: AppChannel by lazy {
        val installer = runCatching { collector.getInstallSource(collector.packageName).label }.getOrNull()
        if (installer != null) AppChannel.PrimaryChannel else AppChannel.SecondaryChannel
    }

    /** The device's kind, from the system's features. */
    fun get(): DeviceKind = when {
        collector.hasSystemFeature(PackageManager.FEATURE_WATCH) == true -> DeviceKind.Watch
        collector.hasSystemFeature(PackageManager.FEATURE_LEANBACK) == true -> DeviceKind.Television
        collector.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) == true -> DeviceKind.Automotive
        collector.hasSystemFeature(PackageManager.FEATURE_PC) == true -> DeviceKind.Computer
        collector.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true -> DeviceKind.Phone
        else -> DeviceKind.Other
    }

    enum class DeviceKind(val key: String) {
        Watch("watch"), Television("tv"), Automotive("automotive"), Computer("pc"), Phone("phone"), Other("other")
    }
}
