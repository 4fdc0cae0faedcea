package com.alvotia.internal

/**
 * Tracks the location access flag, stores it and posts an event when it changes.
 * The flag is checked again whenever the foreground state changes.
 */
internal class ServiceController(
    private val config: TaskScheduler,
    private val eventSink: EventBus2,
    private val checker: LocationPermissionChecker
) : StateController {
    private var state: ResultState = ResultState.Limited

    override fun getState(): ResultState = state

    override fun setState(state: ResultState) {
        this.state = state
    }

    override fun getStore(): TaskScheduler = config

    internal companion object {
        val prefKey: String = ConfigKeys3.prefKeyName.value
        /**
         * Writes the flag and posts an event only when the stored value differs from the live
         * check. A first run with nothing stored counts as a change.
         */
        fun syncFlag(controller: ServiceController) {
            val hasPermission = controller.checker.hasLocationAccess()
            val securePrefs = PreferenceStore
            val localPrefKey = prefKey

            // Compare with previous value
            val prev = try {
                val decrypted = securePrefs.readDecrypted(localPrefKey)
                // Any stored text other than exactly "true" or "false" gives null, which forces
                // the write below.
                decrypted?.toBooleanStrictOrNull()
            } catch (e: Throwable) {
                // Clear corrupt value
                securePrefs.removeValue(localPrefKey)
                // A null prev always differs from the Boolean, so a value that failed to read is
                // replaced by the live one.
                null
            }

            // Notify listeners if value changed
            if (prev != hasPermission) {
                // Save current value
                securePrefs.writeValue(localPrefKey, hasPermission)
                controller.eventSink.post(ErrorEvent(SensorType.UsbType), false)
            }
        }

        fun registerListener(controller: ServiceController) {
            ForegroundTracker.foregroundListeners.add(controller.listener)
        }

        fun runUpdate(controller: ServiceController) {
            controller.notifyChange()
        }
    }

    /**
     * Kept in a field so that the same instance can later be removed from foregroundListeners.
     */
    private val listener = ForegroundTracker.ForegroundListener {
        Companion.runUpdate(this)
    }

    override fun start() {
        state = ResultState.Normal2
    }

    override fun stop() {
        state = ResultState.Restricted

        // Register the foreground listener
        SessionGuard.postIfEnabled(this) { registerListener(this) }
    }

    fun notifyChange() {
        SessionGuard.postDelayedIfEnabled(this) { syncFlag(this) }
    }

    // Remove foreground registration and run
    override fun resetAndRun(action: () -> Unit) {
        SessionGuard.postIfEnabled(this) { unregisterAndRun(action) }
    }

    private fun unregisterAndRun(action: () -> Unit) {
        // The listener is removed before the action runs, so a later foreground change does not
        // queue another sync from this controller.
        ForegroundTracker.foregroundListeners.remove(listener)
        StateController.Defaults.resetAndRun(this, action)
    }
}
