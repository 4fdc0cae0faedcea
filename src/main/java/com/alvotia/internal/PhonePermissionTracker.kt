package com.alvotia.internal

import android.Manifest

internal class PhonePermissionTracker(
    private val store: SafeHandlerExecutor,
    private val config: EventBus2,
    private val prefs: JsonConfig,
    private val permissions: DeviceInfoProvider2,
    private val scheduler: TelephonyMonitor,
    private val phoneState: PermissionChecker,
    private val permissionChecker: FeatureFlagConfig
) : StateController, ToggleController {
    companion object {
        private val simSlotKey = ConfigKeys3.SIM_SLOT_KEY.value
        private val subIdKey = ConfigKeys3.SUB_ID_KEY.value
        private val locationKey = ConfigKeys3.LOCATION_KEY.value
        private val backgroundKey = ConfigKeys3.BACKGROUND_KEY.value
        private val wifiKey = ConfigKeys3.WIFI_KEY.value
        private val permissionKey = ConfigKeys3.PERMISSION_KEY.value
        private val fallbackKey = ConfigKeys3.fallbackKey()
    }

    private var state: ResultState = ResultState.Limited

    override fun getStore(): TaskScheduler = store

    override fun getState(): ResultState = state

    override fun setState(state: ResultState) {
        this.state = state
    }

    /**
     * Set once from isRequested at construction; later flag changes do not update it.
     */
    private var enabled: Boolean = isRequested()

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Either key alone is enough to request tracking.
     */
    override fun isRequested(): Boolean =
        permissionChecker.isEnabled(permissionKey) || permissionChecker.isEnabled(fallbackKey)

    private val locationListener = TelephonyMonitor.CallStateListener { state ->
        handleResult(state)
    }

    private val refreshTask = ForegroundTracker.ForegroundListener {
        scheduleCheck()
    }

    override fun start() {
        // The state changes right away, while listener registration is handed to runTask.
        state = ResultState.Normal2
        SessionGuard.postIfEnabled(this, CompassConfigCallback(this))
    }

    override fun stop() {
        state = ResultState.Restricted
    }

    override fun resetAndRun(onComplete: () -> Unit) {
        SessionGuard.postIfEnabled(this) { unregisterListener(onComplete) }
    }

    override fun onEnabled() {
        SessionGuard.postIfEnabled(this, ActionRunner(this))
    }

    override fun onConfigChanged(config: JsonConfig) {
        ToggleController.ToggleHelper.subscribe(this)
    }

    override fun onDisabled() {
        SessionGuard.postIfEnabled(this) { requestPermission() }
    }

    /**
     * Acts only when READ_PHONE_STATE differs from the stored value, then attaches or detaches the
     * call-state listener to match.
     */
    fun syncPhoneStatePermission() {
        val granted = phoneState.hasPermission(Manifest.permission.READ_PHONE_STATE)
        val storedGranted: Boolean? = try {
            PreferenceStore.readDecrypted(subIdKey)?.toBooleanStrictOrNull()
        } catch (e: Throwable) {
            // An unreadable stored value is removed and treated as unknown, so the next comparison
            // always writes.
            PreferenceStore.removeValue(subIdKey)
            null
        }
        if (storedGranted == granted) {
            return
        }

        PreferenceStore.writeValue(subIdKey, granted)
        if (granted && enabled) {
            denyPermission()
            return
        }
        if (!granted && enabled) {
            requestPermission()
        }
    }

    /**
     * The foreground listener rechecks the permission each time it fires.
     */
    fun registerListener() {
        if (enabled) {
            denyPermission()
        }
        ForegroundTracker.foregroundListeners.add(refreshTask)
    }

    private fun scheduleCheck() {
        SessionGuard.postIfEnabled(this) { syncPhoneStatePermission() }
    }

    /**
     * The call-state and foreground listeners are detached before the base shutdown runs
     * onComplete.
     */
    private fun unregisterListener(onComplete: () -> Unit) {
        if (enabled) {
            requestPermission()
        }
        ForegroundTracker.foregroundListeners.remove(refreshTask)
        StateController.Defaults.resetAndRun(this, onComplete)
    }

    fun requestPermission() {
        scheduler.removeListener(locationListener)
    }

    fun denyPermission() {
        scheduler.addListener(locationListener)
    }

    /**
     * Call-state callbacks are not evaluated inline; evaluation goes through runTask.
     */
    fun handleResult(mode: VerificationMode) {
        SessionGuard.postIfEnabled(this) { evaluateResult(mode) }
    }

    // Reads the last stored mode; an unreadable value is dropped from the store.
    private fun readStoredMode(): VerificationMode? =
        try {
            val stored = try {
                PreferenceStore.readDecrypted(simSlotKey)?.toInt()
            } catch (e: Throwable) {
                PreferenceStore.removeValue(simSlotKey)
                null
            }
            stored?.let(VerificationMode.VerificationModeParser::fromValue)
        } catch (e: Throwable) {
            PreferenceStore.removeValue(simSlotKey)
            null
        }

    /**
     * Reports transitions into or out of EnhancedMode, and always stores the new mode last.
     */
    private fun evaluateResult(mode: VerificationMode) {
        val previous = readStoredMode()
        // A known previous mode where neither side is EnhancedMode is stored without any report.
        if (previous != null &&
            previous != VerificationMode.EnhancedMode &&
            mode != VerificationMode.EnhancedMode
        ) {
            PreferenceStore.writeValue(simSlotKey, mode.value)
            return
        }

        val shouldPost = prefs.getBoolean(locationKey, true)
        // On the primary channel with the location flag on (the default), the mode is stored
        // without any report.
        if (permissions.channel == AppChannel.PrimaryChannel && shouldPost) {
            PreferenceStore.writeValue(simSlotKey, mode.value)
            return
        }

        // Entering EnhancedMode posts a cellular error only when the background flag is set.
        if (prefs.getBoolean(backgroundKey, false) &&
            mode == VerificationMode.EnhancedMode
        ) {
            config.post(ErrorEvent(SensorType.CellularType), false)
        } else {
            val fallbackMode = readStoredMode()

            // Leaving EnhancedMode posts a GPS error only when the wifi flag is set.
            if (prefs.getBoolean(wifiKey, false) &&
                fallbackMode == VerificationMode.EnhancedMode &&
                mode != VerificationMode.EnhancedMode
            ) {
                config.post(ErrorEvent(SensorType.GpsType), false)
            }
        }

        PreferenceStore.writeValue(simSlotKey, mode.value)
    }
}
