/*
 * Answers location-permission questions by rules that depend on the channel reported by
 * DeviceInfoProvider2. On the primary channel, foreground permission must be joined by a
 * background-location check when the stored flag under locationPermissionName is true or unset, or
 * when the check for 29 fails. That background check is judged against the requested permissions
 * in the DeviceCollector's package snapshot. Otherwise the foreground check alone decides. The
 * secondary channel checks only foreground permissions.
 */
package com.alvotia.internal

import android.Manifest

class LocationPermissionChecker(
    private val preferences: JsonConfig,
    private val installInfo: DeviceCollector,
    private val permissionChecker: PermissionChecker,
    private val locationGate: DeviceInfoProvider2
) {
    companion object {
        @JvmField
        val locationPermissionName: String = ConfigKeys.locationPermissionKey.value
    }

    fun hasPreciseLocation(): Boolean {
        return when (locationGate.channel) {
            AppChannel.PrimaryChannel -> {
                if (preferences.getBoolean(locationPermissionName, true) || !DeviceInfo3.instance.isSdkInRange(29)) {
                    permissionChecker.hasPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) && permissionChecker.hasBackgroundLocationPermission(
                        installInfo.getPackageSnapshot()?.requestedPermissions
                    )
                } else {
                    permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
            // The literal string is the same value as Manifest.permission.ACCESS_FINE_LOCATION.
            AppChannel.SecondaryChannel -> permissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION")
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Fine or coarse permission both count. For example, with only coarse granted on the primary
     * channel, the flag false and the check for 29 passing, the result is true with no background
     * check.
     */
    fun hasLocationAccess(): Boolean {
        return when (locationGate.channel) {
            AppChannel.PrimaryChannel -> {
                if (preferences.getBoolean(locationPermissionName, true) || !DeviceInfo3.instance.isSdkInRange(29)) {
                    (permissionChecker.hasPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) || permissionChecker.hasPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )) && permissionChecker.hasBackgroundLocationPermission(
                        installInfo.getPackageSnapshot()?.requestedPermissions
                    )
                } else {
                    permissionChecker.hasPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) || permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
            }
            AppChannel.SecondaryChannel -> {
                permissionChecker.hasPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) || permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
