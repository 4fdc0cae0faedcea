/*
 * Reads the location, Wi-Fi and connectivity state again on each collectSignals call and returns
 * it as an ordered list of KeyFlag entries keyed by WireType values. ConfigStore compares that
 * list and labels each entry.
 */
package com.alvotia.internal

import android.Manifest
import android.location.LocationManager

/**
 * Produces a list of device state flags.
 *
 * Collects Wi-Fi scan availability, location provider access, connectivity, location permission
 * and whether a cached provider value is present. Unless the priority is [Priority.HighPriority],
 * an extra Fixed32 entry tells whether it is [Priority.MediumPriority].
 */
class PermissionStatusProvider(
    private val permissionChecker: PermissionChecker,
    private val sessionManager: WifiScanner2,
    private val locationManager: LocationTracker,
    private val connectivity: NetworkMonitor,
    private val providerState: StringCache
) {

    /**
     * The order is fixed: UnknownWireType (Wi-Fi scan), EndGroup (location), Fixed64 (network),
     * Varint (permission), StartGroup (cached provider) and an optional Fixed32. The list has 5
     * entries for HighPriority and 6 otherwise. For example, LowPriority adds Fixed32=false.
     */
    fun collectSignals(priority: Priority): List<KeyFlag> {
        val h = Priority.HighPriority
        val isUsbAttached = WireType.UnknownWireType
        val wifiFlag = KeyFlag(isUsbAttached, sessionManager.isWifiScanAvailable() || sessionManager.isScanAlwaysAvailable())
        val batteryRegistered = WireType.EndGroup

        // Check GPS and network providers once
        val gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // True when fine location is granted with GPS enabled, or when either location permission
        // is granted with the network provider enabled. For example, coarse only with GPS on and
        // the network provider off gives false.
        val locationFlag = KeyFlag(
            batteryRegistered,
            if ((permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        && gpsProviderEnabled) ||
                ((permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                        && networkProviderEnabled)
            ) {
                true
            } else {
                false
            }
        )

        val isScreenOn = WireType.Fixed64
        val networkFlag = KeyFlag(
            isScreenOn,
            if (DeviceInfo3.instance.isSdkInRange(24) && connectivity.registered.get()) {
                connectivity.connected
            } else {
                val networkInfo = connectivity.connectivityManager.activeNetworkInfo
                networkInfo?.isConnectedOrConnecting ?: false
            }
        )
        val batteryLevel = WireType.Varint
        val permissionFlag = KeyFlag(
            batteryLevel,
            (permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        )
        val providerFlag = KeyFlag(
            WireType.StartGroup,
            providerState.cachedValue.get() != null
        )
        val results = mutableListOf(wifiFlag, locationFlag, networkFlag, permissionFlag, providerFlag)

        if (priority != h) {
            results += KeyFlag(
                WireType.Fixed32,
                priority == Priority.MediumPriority
            )
        }

        return results
    }
}
