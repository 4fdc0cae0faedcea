package com.alvotia.internal

import android.content.pm.PackageManager

/** Lists the installed apps with the package-manager flags asked for; null when the list cannot be read. */
class InstalledAppsProvider(private val packageManager: PackageManager) {
    fun getInstalledApps(flag: IntentFlag): FeatureGate? = try {
        FeatureGate(
            PackageCompat.getInstalledPackages(packageManager, flag.flags).map { PackageInfoMapper.toPackageSnapshot(it, null) },
            mapOf(flag to true),
        )
    } catch (e: Throwable) {
        null
    }
}
