/*
 * Manages Wi-Fi scanning around one broadcast receiver for scan-result and Wi-Fi-state broadcasts.
 * enqueueRequest, removeRequest and requestScan change pendingRequests and pendingStarts inside
 * blocks handed to SessionGuard.postIfEnabled. The receiver is registered, when the checks allow,
 * as listeners arrive, and unregistered when pendingRequests empties or on resetAndRun.
 * receiverRegistered keeps either step from running twice. The scan paths check Wi-Fi permission
 * and availability, precise location and location availability before touching WifiManager.
 */
package com.alvotia.internal

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import java.util.ArrayList
import java.util.LinkedHashSet

class WifiScanner2(
    internal val context: Context,
    private val store: SafeHandlerExecutor,
    private val errorReporter: CrashReportManager,
    private val settings: LocationTracker,
    private val scanConfig: LocationPermissionChecker,
    private val permissions: PermissionChecker,
    clock: Clock,
) : StateController {

    /**
     * A null system service makes this cast throw while the object is being constructed.
     */
    val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Starts as Limited; start sets Normal2, stop sets Restricted, and setState can set any value.
     */
    private var state: ResultState = ResultState.Limited
    private val resultParser = ScanResultMapper(clock)
    private val infoParser = WifiInfoMapper()
    private val resultFilter = DhcpInfoMapper()
    /**
     * Checked before unregistering, since Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    internal var receiverRegistered = false
    val pendingRequests = LinkedHashSet<ScanResultsListener>()
    /**
     * Listeners added by requestScan; within this class only resetAndRun clears the set.
     */
    val pendingStarts = LinkedHashSet<ScanResultsListener>()
    internal val scanReceiver =
        WifiScanReceiver(store, ReceiverCleanup(this))

    /**
     * ACCESS_WIFI_STATE is required on both branches; with it, scan-always mode counts as
     * available even when Wi-Fi is off (enabled=false, scanAlwaysAvailable=true gives true).
     */
    fun isWifiScanAvailable(): Boolean {
        return (permissions.hasPermission("android.permission.ACCESS_WIFI_STATE") &&
                wifiManager.isWifiEnabled) ||
                isScanAlwaysAvailable()
    }

    fun isScanAlwaysAvailable(): Boolean {
        return permissions.hasPermission("android.permission.ACCESS_WIFI_STATE") &&
                wifiManager.isScanAlwaysAvailable
    }

    /**
     * If any check fails, nothing happens and receiverRegistered stays false, so a later call can
     * still register; broadcasts are handled on the store's handler.
     */
    fun registerScanReceiver() {
        if (isWifiScanAvailable() &&
            scanConfig.hasPreciseLocation() &&
            settings.isLocationAvailable() &&
            !receiverRegistered) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            ReceiverRegistrar.register(context, scanReceiver, intentFilter, store.getHandler())
            receiverRegistered = true
        }
    }

    fun enqueueRequest(request: ScanResultsListener) {
        SessionGuard.postIfEnabled(this, {
            if (pendingRequests.isEmpty()) {
                registerScanReceiver()
            }
            pendingRequests.add(request)
        })
    }

    fun removeRequest(request: ScanResultsListener) {
        SessionGuard.postIfEnabled(this, {
            pendingRequests.remove(request)
            // Unregisters only after the last listener is removed and only if the receiver is
            // actually registered.
            if (pendingRequests.isEmpty() && receiverRegistered) {
                context.unregisterReceiver(scanReceiver)
                receiverRegistered = false
            }
        })
    }

    /**
     * Returns null when the checks fail; otherwise the scan list is mapped with the current
     * connection, which is null when no usable connection is seen.
     */
    fun getScanResults(): ArrayList<ScanRecord>? {
        val connectionInfo =
            if (isWifiScanAvailable() &&
                scanConfig.hasPreciseLocation() &&
                settings.isLocationAvailable()
            ) {
                val info = wifiManager.connectionInfo
                if (info != null) {
                    val bssid = info.bssid
                    val ssid = info.ssid
                    // A placeholder BSSID together with an empty or hidden SSID means no usable connection
                    if ((bssid == null || "00:00:00:00:00:00" == bssid) &&
                        (ssid == null || ssid.isEmpty() || "<unknown ssid>" == ssid)
                    ) {
                        null
                    } else {
                        WifiInfoMapper.parseWifi(info)
                    }
                } else {
                    WifiInfoMapper.parseWifi(info)
                }
            } else {
                null
            }
        var scanResults: ArrayList<ScanRecord>? = null
        if (isWifiScanAvailable() &&
            scanConfig.hasPreciseLocation() &&
            settings.isLocationAvailable()
        ) {
            scanResults = resultParser.map(wifiManager.scanResults, connectionInfo)
        }
        return scanResults
    }

    /**
     * Requires CHANGE_WIFI_STATE on top of the usual checks. startScan runs only if postIfEnabled
     * accepted the block, and that Boolean is returned; any throwable is recorded and turned into
     * false.
     */
    fun requestScan(request: ScanResultsListener): Boolean {
        if (permissions.hasPermission("android.permission.CHANGE_WIFI_STATE") &&
            scanConfig.hasPreciseLocation() &&
            settings.isLocationAvailable() &&
            isWifiScanAvailable()
        ) {
            try {
                val posted = SessionGuard.postIfEnabled(this, {
                    pendingStarts.add(request)
                    // registerScanReceiver also checks receiverRegistered, so this call does
                    // nothing when the receiver is already in place.
                    if (pendingRequests.isEmpty()) {
                        registerScanReceiver()
                    }
                })
                if (posted) {
                    wifiManager.startScan()
                }
                return posted
            } catch (throwable: Throwable) {
                errorReporter.recordError(throwable, false)
                return false
            }
        }
        return false
    }

    override fun getStore(): TaskScheduler = store

    override fun getState(): ResultState {
        return state
    }

    override fun setState(state: ResultState) {
        this.state = state
    }

    override fun start() {
        state = ResultState.Normal2
    }

    /**
     * After marking the scanner Restricted, re-registers the receiver if listeners are still
     * waiting and Wi-Fi scanning is available.
     */
    override fun stop() {
        state = ResultState.Restricted
        SessionGuard.postIfEnabled(this, {
            if (isWifiScanAvailable() && pendingRequests.isNotEmpty()) {
                registerScanReceiver()
            }
        })
    }

    /**
     * Clears both listener sets and unregisters the receiver before passing onStopped to the
     * shared default reset.
     */
    override fun resetAndRun(onStopped: () -> Unit) {
        SessionGuard.postIfEnabled(this, {
            pendingRequests.clear()
            pendingStarts.clear()
            if (receiverRegistered) {
                context.unregisterReceiver(scanReceiver)
                receiverRegistered = false
            }
            StateController.Defaults.resetAndRun(this, onStopped)
        })
    }
}
