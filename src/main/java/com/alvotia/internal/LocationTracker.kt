package com.alvotia.internal

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Tracks location through the system LocationManager. One passive request is shared by all
 * registered listeners, and its updates arrive on the dispatcher's looper.
 */
class LocationTracker(
    context: android.content.Context,
    dispatcher: com.alvotia.internal.SafeHandlerExecutor,
    val settings: com.alvotia.internal.CrashReportManager,
    val permissions: com.alvotia.internal.LocationPermissionChecker,
    val configStore: com.alvotia.internal.JsonConfig,
    @JvmField val logger: com.alvotia.internal.LocationExtractor,
) : com.alvotia.internal.StateController {

    val dispatcher: com.alvotia.internal.SafeHandlerExecutor = dispatcher

    /** Turns a platform fix and its source into the SDK's GeoPoint3, as LocationProvider3's does. */
    @JvmField val locationConverter = LocationMapper2(permissions)

    private var state: com.alvotia.internal.ResultState = ResultState.Normal2

    override fun getState(): ResultState = state

    override fun setState(state: ResultState) {
        this.state = state
    }

    /**
     * Registers a mock GPS provider with low power and fine accuracy. The platform throws if this
     * app may not add test providers.
     */
    fun addTestGpsProvider() {
        locationManager.run {
            addTestProvider(
                LocationManager.GPS_PROVIDER,
                /* requiresNetwork = */ false,
                /* requiresSatellite = */ false,
                /* requiresCell = */ false,
                /* hasMonetaryCost = */ false,
                /* supportsAltitude = */ true,
                /* supportsSpeed = */ true,
                /* supportsBearing = */ true,
                /* powerRequirement = */ Criteria.POWER_LOW,
                /* accuracy = */ Criteria.ACCURACY_FINE
            )
        }

    }

    /**
     * Counterpart of addTestGpsProvider.
     */
    fun removeTestGpsProvider() {
        locationManager.run {
            removeTestProvider(android.location.LocationManager.GPS_PROVIDER)
        }

    }

    companion object {

        @JvmField
        val requestKey: String = LazyStrings.locationIntervalKey.value

        @JvmField
        val distanceKey: String = LazyStrings.locationDistanceKey.value

        /**
         * Used as the minimum time between passive updates when the config has no value under
         * requestKey.
         */
        @JvmField
        val FIVE_MINUTES_MS: Long = TimeUnit.MINUTES.toMillis(5L)

        @JvmStatic
        fun deliverLocation(
            callback: kotlin.Function1<android.location.Location?, kotlin.Unit>,
            location: android.location.Location?
        ) {
            callback(location)
        }

        @JvmStatic
        fun forwardLocation(
            callback: kotlin.Function1<android.location.Location?, kotlin.Unit>,
            location: android.location.Location?
        ) {
            callback(location)
        }

        /**
         * Only the first listener starts the shared passive request, and later ones just join the
         * set. The emptiness check must run before the add, or the request would never start.
         */
        @JvmStatic
        fun LocationTracker.addListener(cancellableCallback: ResultCallback3) {
            if (listeners.isEmpty() && isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                val minTime = configStore.getLong(requestKey, FIVE_MINUTES_MS)
                // Defaults to 200 m when distanceKey is absent. The JSON double is narrowed to
                // Float for the platform call.
                val minDistance = configStore.json.get().optDouble(distanceKey, 200.0).toFloat()
                locationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    minTime,
                    minDistance,
                    locationListener,
                    dispatcher.looper
                )
            }
            // Because this is a set, adding the same callback twice keeps one entry, so a single
            // remove detaches it.
            listeners.add(cancellableCallback)
        }

        @JvmStatic
        fun LocationTracker.removeListener(cancellableCallback: ResultCallback3) {
            // Updates stop only when the last listener has left, and only while fine access is
            // still granted.
            listeners.remove(cancellableCallback)
            if (listeners.isEmpty() && permissions.hasPreciseLocation()) {
                locationManager.removeUpdates(locationListener)
            }
        }

        /**
         * Re-issues the passive request with the current config values while listeners exist.
         * Re-registering the same listener replaces its earlier request.
         */
        @JvmStatic
        fun LocationTracker.requestPassiveUpdates() {
            if (listeners.isNotEmpty() &&
                isProviderEnabled(LocationManager.PASSIVE_PROVIDER) &&
                isProviderEnabled(LocationManager.PASSIVE_PROVIDER)
            ) {
                val minTime = configStore.getLong(requestKey, FIVE_MINUTES_MS)
                val minDistance = configStore.json.get().optDouble(distanceKey, 200.0).toFloat()
                locationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    minTime,
                    minDistance,
                    locationListener,
                    dispatcher.looper
                )
            }
        }

        /**
         * Drops every listener and stops updates before handing onDone to the default reset.
         */
        @JvmStatic
        fun LocationTracker.clearAndRun(onDone: () -> Unit) {
            listeners.clear()
            if (permissions.hasPreciseLocation()) {
                locationManager.removeUpdates(locationListener)
            }
            StateController.Defaults.resetAndRun(this, onDone)
        }
    }

    override fun getStore(): SafeHandlerExecutor = dispatcher

    /**
     * Marks the tracker started (Normal2) before its start work is posted through SessionGuard.
     */
    override fun start() {
        state = ResultState.Normal2
        SessionGuard.postIfEnabled(this, TaskRunnable(this, 1))
    }

    override fun stop() {
        state = ResultState.Restricted
    }

    /**
     * The reset goes through SessionGuard.postIfEnabled instead of running inline.
     */
    override fun resetAndRun(onDone: () -> Unit) {
        SessionGuard.postIfEnabled(this, CallbackTask2(this, onDone, 0))
    }


    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * From API 28, LocationManager.isLocationEnabled is used directly. Before that, location
     * counts as on if GPS or network is both enabled and permitted.
     */
    @SuppressLint("InlinedApi")
    fun isLocationAvailable(): Boolean {
        return if (DeviceInfo3.instance.isSdkInRange(28)) {
            locationManager.isLocationEnabled
        } else {
            isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }


    val executor: Executor = ExecutorHelper.asExecutor(getStore())

    /**
     * Insertion-ordered. Whether it is empty decides whether the shared passive request is active.
     */
    @JvmField val listeners: LinkedHashSet<ResultCallback3> = LinkedHashSet()

    val locationListener: LocationListenerAdapter = LocationListenerAdapter(this)

    fun requestLocation(request: ResultDispatcher2) {
        SessionGuard.postIfEnabled(this, CallbackRunnable(this, request, 0))
    }

    fun requestLocationAsync(request: ResultDispatcher2) {
        SessionGuard.postIfEnabled(this, DispatchCallback(this, request, 0))
    }

    /**
     * Returns false without requesting anything when the provider is off or not permitted. On API
     * 30+ the fix is delivered through executor; before that, through requestSingleUpdate on the
     * dispatcher's looper.
     */
    @SuppressLint("MissingPermission")
    fun requestSingleLocation(
        provider: String,
        callback: SessionCallback
    ): Boolean {
        if (!isProviderEnabled(provider)) return false
        val handler = LocationResultHandler(this, callback)
        if (DeviceInfo3.instance.isSdkInRange(30)) {
            locationManager.getCurrentLocation(provider, null, executor, LocationConsumer(handler))
        } else {
            locationManager.requestSingleUpdate(
                provider,
                { location -> deliverLocation(handler, location) }, dispatcher.looper
            )
        }
        return true
    }

    /**
     * Passive needs only fine access and has no enabled check. GPS needs fine access and must be
     * enabled. Any other provider accepts either access level and must be enabled.
     */
    fun isProviderEnabled(provider: String): Boolean {
        return when (provider) {
            LocationManager.PASSIVE_PROVIDER -> {
                permissions.hasPreciseLocation()
            }
            LocationManager.GPS_PROVIDER -> {
                permissions.hasPreciseLocation() &&
                        locationManager.isProviderEnabled(provider)
            }
            else -> {
                permissions.hasLocationAccess() &&
                        locationManager.isProviderEnabled(provider)
            }
        }
    }
}
