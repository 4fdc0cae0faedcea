package com.alvotia.internal

import android.location.Location
import android.location.LocationManager
import java.util.concurrent.TimeUnit

/**
 * Gets a location fix: reuses the stored fix when it passes the filters, otherwise requests fresh
 * updates, falling back to per-provider requests.
 */
internal class ScanTask(
    @JvmField val settings: JsonConfig,
    private val scope: TaskScheduler,
    @JvmField val timeoutSource: EventBus2,
    private val errorReporter: CrashReportManager,
    private val locationProvider: LocationProvider3,
    private val alarmScheduler: AlarmScheduler,
    private val locationManagerWrapper: LocationTracker,
    private val connectivityChecker: TimeProvider,
    private val distanceCalculator: LocationUtils2,
    private val flagStore: FeatureFlagConfig,
) : StateController, ToggleController {

    companion object {
        @JvmField
        val logTag = ConfigRegistry.logTag
        private val locationTimeoutMs = TimeUnit.SECONDS.toMillis(10)
        private val fallbackTimeoutMs = TimeUnit.MINUTES.toMillis(3)
        private val distanceCheckMs = TimeUnit.SECONDS.toMillis(10)
        /**
         * Compared against bearing in isLocationAccurate; a value of exactly 200 still passes.
         */
        private const val maxAccuracyMeters = 200f

        private val gpsEnabledKey = ConfigRegistry.gpsEnabledKey
        private val networkEnabledKey = ConfigRegistry.networkEnabledKey
        private val customTimeoutKey = ConfigRegistry.customTimeoutKey
        @JvmField val distanceFilterKey = ConfigRegistry.distanceFilterKey
        private val timeoutKey = ConfigRegistry.timeoutKey
        private val fallbackTimeoutKey = ConfigRegistry.fallbackTimeoutKey
        private val fixDistanceKey = ConfigRegistry.fixDistanceKey
        private val minIntervalKey = ConfigRegistry.minIntervalKey

        /**
         * Reads the persisted fix stored under logTag; callers must handle a null result.
         */
        @JvmStatic
        fun getLastLocation(): GeoPoint3? {
            return PreferenceStore.readValue(LocationJsonParser, logTag)
        }
    }

    private var state: ResultState = ResultState.Limited

    /**
     * Taken from the flag store once at construction; later changes go through isEnabled.
     */
    private var running = isRequested()

    @JvmField var pendingCallback: ((Result<GeoPoint3>) -> Unit)? = null

    @JvmField var retryCount = 0

    /**
     * Both branches pick the same timeout, e.g. 10000 ms normally or 180000 ms for fallback. Only
     * the custom-timeout flag adds the accuracy check; otherwise every fix is accepted.
     */
    fun buildRequest(
        useFallback: Boolean,
        preciseMode: Boolean
    ): EventFilters {
        return if (settings.getBoolean(customTimeoutKey, false)) {
            val timeout = if (useFallback) {
                settings.getLong(fallbackTimeoutKey, fallbackTimeoutMs)
            } else {
                settings.getLong(timeoutKey, locationTimeoutMs)
            }
            EventFilters(
                useTimeFilter = RecentEventFilter(this, timeout),
                accuracyFilter = StateDiffPredicate(preciseMode, this),
                locationValidator = this::isLocationAccurate,
            )
        } else {
            val timeout = if (useFallback) {
                settings.getLong(fallbackTimeoutKey, fallbackTimeoutMs)
            } else {
                settings.getLong(timeoutKey, locationTimeoutMs)
            }
            EventFilters(
                useTimeFilter = RecentEventFilter(this, timeout),
                accuracyFilter = StateDiffPredicate(preciseMode, this),
                locationValidator = AlwaysTrueFilter,
            )
        }
    }

    /**
     * A throw counts as "not started", so fetchLocation moves on to per-provider requests.
     */
    private fun tryRequestUpdate(): Boolean {
        return try {
            locationProvider.requestLocation(gpsListener)
        } catch (t: Throwable) {
            errorReporter.recordError(t, false)
            false
        }
    }

    /**
     * retryCount goes up once for each provider request that starts, so it can reach 2 when both
     * GPS and network start.
     */
    private fun requestFromProvider(providerId: String): Boolean {
        return try {
            val started = locationManagerWrapper.requestSingleLocation(providerId, gpsListener)
            if (started) retryCount++
            started
        } catch (t: Throwable) {
            errorReporter.recordError(t, false)
            false
        }
    }

    /**
     * Returns (shouldUpdate, reason). A null current gives (false, null). With the distance filter
     * off and no source switch, it also gives (false, null).
     */
    fun evaluateMovement(
        current: GeoPoint3?,
        old: GeoPoint3?,
    ): Pair<Boolean, SensorType?> {
        var shouldUpdate = false
        var reason: SensorType? = null

        if (current == null) {
            return shouldUpdate to reason
        }

        val fixDistance = settings.getBoolean(fixDistanceKey, true)
        val minimumUpdateInterval = settings.getLong(minIntervalKey, distanceCheckMs)

        // With no old fix the delta is the whole current timestamp, but hasSourceSwitch is false,
        // so only the distance branch applies.
        val timeDelta = current.timestamp - (old?.timestamp ?: 0L)
        val hasSourceSwitch = old != null && current.mock != old.mock

        // Example: minimum interval 10000 ms, old at 1000, current at 12000 gives delta 11000, so
        // a mock-flag change counts.
        if (fixDistance && hasSourceSwitch && timeDelta >= minimumUpdateInterval) {
            shouldUpdate = true
            reason = SensorType.BatteryType
        } else {
            val distanceFilter = settings.getBoolean(distanceFilterKey, true)

            if (distanceFilter) {
                // Counts as moved unless the previous fix of the same kind lies within 100 m
                var farEnough = true

                // A previous fix of a different mock kind is not compared, so the fix counts as
                // moved.
                old
                    ?.takeIf { it.mock == current.mock }
                    ?.let { previous ->
                        val results = FloatArray(3)
                        Location.distanceBetween(
                            current.accuracy, current.altitude,
                            previous.accuracy, previous.altitude, results,
                        )
                        // Written as a negation so that a NaN distance, or exactly 100 m, counts
                        // as not moved.
                        if (!(results[0] > 100f)) farEnough = false
                    }
                shouldUpdate = farEnough
                reason = SensorType.BarometerType
            }
        }

        return shouldUpdate to reason
    }

    private fun isLocationAccurate(location: GeoPoint3): Boolean {
        return location.bearing <= maxAccuracyMeters
    }

    /**
     * Returns null when the provider is disabled, has no cached fix, or the lookup throws.
     */
    private fun lastKnownLocation(provider: String): GeoPoint3? {
        val tracker = locationManagerWrapper
        if (!tracker.isProviderEnabled(provider)) {
            return null
        }
        return try {
            val lastKnownLocation = tracker.locationManager.getLastKnownLocation(provider)
            val source = tracker.logger.extractLocation(lastKnownLocation)
            if (lastKnownLocation != null) {
                tracker.locationConverter.convert(lastKnownLocation to source)
            } else {
                null
            }
        } catch (t: Throwable) {
            tracker.settings.recordError(t, false)
            null
        }
    }

    /**
     * Persists the best valid cached fix and reports whether one was found. If anything throws,
     * nothing is stored and the result is false.
     */
    fun selectBestLocation(): Boolean {
        var best: GeoPoint3? = null

        try {
            val gps = lastKnownLocation(LocationManager.GPS_PROVIDER)
            val network = lastKnownLocation(LocationManager.NETWORK_PROVIDER)

            // bearing is accuracy
            val options = buildRequest(false, true)
            val gpsValid = gps?.let { GeoValidator.isValidCoordinate(it, options) } == true
            val networkValid = network?.let { GeoValidator.isValidCoordinate(it, options) } == true

            best = when {
                // both valid -> return the more accurate one
                gpsValid && networkValid -> {
                    // On equal bearing the network fix wins.
                    if (gps!!.bearing < network!!.bearing) gps else network
                }
                // only one valid -> select this
                gpsValid -> gps
                networkValid -> network
                // none valid -> return null
                else -> null
            }
        } catch (t: Throwable) {
            errorReporter.recordError(t, false)
        }

        // When no fix is valid, the previously stored fix is left untouched.
        best?.let { PreferenceStore.writeJsonValue(logTag, it, ResultConverter2) }

        return best != null
    }

    override fun isEnabled(): Boolean = running

    override fun setEnabled(enabled: Boolean) {
        running = enabled
    }

    override fun getState(): ResultState {
        return state
    }

    override fun setState(value: ResultState) {
        state = value
    }

    override fun getStore(): TaskScheduler {
        return scope
    }

    override fun isRequested(): Boolean {
        return flagStore.isEnabled(logTag)
    }

    override fun start() {
        state = ResultState.Normal2
    }

    override fun stop() {
        // The state is set before the update is posted.
        state = ResultState.Restricted
        SessionGuard.postIfEnabled(this, TaskRunner2(this, 2))
    }

    override fun onConfigChanged(config: JsonConfig) {
        ToggleController.ToggleHelper.subscribe(this)
    }

    fun updateLocation() {
        try {
            locationManagerWrapper.requestLocationAsync(locationListener)
        } catch (t: Throwable) {
            errorReporter.recordError(t, false)
        }
    }

    private val locationListener = ResultDispatcher2(this)

    private val gpsListener = SessionCallback(this)

    private fun stopAndNotify(onComplete: () -> Unit) {
        if (running) {
            try {
                locationManagerWrapper.requestLocationAsync(locationListener)
            } catch (t: Throwable) {
                errorReporter.recordError(t, false)
            }
        }
        // Runs whether or not the async request was made.
        StateController.Defaults.resetAndRun(this, onComplete)
    }

    fun requestLocation(callback: ResultDispatcher3) {
        // If the work is not posted, the callback fails at once with SdkStoppedException.
        if (!SessionGuard.postIfEnabled(this) { fetchLocation(callback) }) {
            callback.invoke(
                Result.failure(
                    CollectionException.SdkStoppedException(
                        logTag
                    )
                )
            )
        }
    }

    fun refreshLocation() {
        selectBestLocation()
        try {
            locationManagerWrapper.requestLocation(locationListener)
        } catch (t: Throwable) {
            errorReporter.recordError(t, false)
        }
    }

    /**
     * Same as refreshLocation, but does nothing while disabled.
     */
    fun refreshIfRunning() {
        if (running) {
            selectBestLocation()
            try {
                locationManagerWrapper.requestLocation(locationListener)
            } catch (t: Throwable) {
                errorReporter.recordError(t, false)
            }
        }
    }

    override fun onEnabled() {
        SessionGuard.postIfEnabled(this, CallbackRunnable3(this))
    }

    override fun onDisabled() {
        SessionGuard.postIfEnabled(this, SingleArgRunnable(this, 2))
    }

    override fun resetAndRun(onComplete: () -> Unit) {
        SessionGuard.postIfEnabled(this) { stopAndNotify(onComplete) }
    }

    fun fetchLocation(callback: (Result<GeoPoint3>) -> Unit) {
        val filters = buildRequest(false, false)
        // The stored fix is read again for each use here.
        if (getLastLocation() != null && GeoValidator.isValidCoordinate(getLastLocation()!!, filters)) {
            callback(Result.success(getLastLocation()!!))
        } else {
            // The callback is held while a request is outstanding; this method clears it only when
            // every request fails.
            pendingCallback = callback
            retryCount = 0

            if (tryRequestUpdate()) {
                retryCount++
            } else {
                // GPS defaults to off and network to on. Both are tried even if GPS starts.
                val gpsAllowed = settings.getBoolean(gpsEnabledKey, false)
                val networkAllowed = settings.getBoolean(networkEnabledKey, true)
                val gpsStarted = gpsAllowed && requestFromProvider(LocationManager.GPS_PROVIDER)
                val networkStarted = networkAllowed && requestFromProvider(LocationManager.NETWORK_PROVIDER)
                // Fails only when neither provider started. The callback is invoked synchronously,
                // then the pending state is cleared.
                if (!gpsStarted && !networkStarted) {
                    callback(
                        Result.failure(
                            CollectionException.CollectionErrorException(
                                logTag
                            )
                        )
                    )
                    pendingCallback = null
                    retryCount = 0
                }
            }
        }
    }
}
