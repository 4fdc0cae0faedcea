package com.alvotia.internal

/**
 * The SDK's component graph ([ComponentGraph]) as its parts read it from [DependencyRegistry] while the SDK runs:
 * the request-token service, the token decoder, the remote config, the clock, the back end's
 * RSA keys and the modules that SdkController sets up, starts and stops.
 */
interface ComponentRegistry {

    /** The key that signs what the back end sends (ByteDecoder checks it). */
    fun primaryKey(): RsaOaepCipher?

    /** The key that wraps the payload key of what the SDK sends. */
    fun secondaryKey(): RsaOaepCipher?

    /** Fetches a request token from the SDK's back end. */
    fun requestTokenService(): TokenService?

    /** Reads a fetched token into the payload that the app is handed. */
    fun tokenDecoder(): TokenDecoder?

    fun config(): JsonConfig

    fun clock(): Clock

    /** The SDK's event bus (SdkScheduler posts its due tasks on it). */
    fun getReporter(): EventBus2

    /** The SDK's crash and error reporter. */
    fun errorReporter(): ErrorReporter?

    /** Checks the app's permissions (the start's setup check). */
    fun permissionChecker(): PermissionChecker

    /** The app's package as the start's setup check reads it (ManifestChecker). */
    fun manifestInfo(): DeviceCollector

    /** Records the SDK's start-up duration (ElapsedTimeSink). */
    fun timeCollector(): TimeCollector?

    fun locationModule(): StateController?

    fun geofenceModule(): StateController?

    fun activityModule(): StateController?

    fun wifiModule(): StateController?

    fun bluetoothModule(): StateController?

    fun beaconModule(): StateController?

    fun deviceModule(): StateController?

    fun networkModule(): StateController?

    fun appsModule(): StateController?

    fun sessionModule(): StateController?

    fun eventsModule(): StateController?

    fun pushModule(): StateController?

    fun batteryModule(): StateController?

    fun sensorsModule(): StateController?

    fun integrityModule(): StateController?

    fun configModule(): StateController?

    fun uploadModule(): StateController?

    fun visitsModule(): StateController?

    fun placesModule(): StateController?

    fun schedulerModule(): StateController?

    fun telemetryModule(): StateController?

    fun diagnosticsModule(): StateController?

    /** Answers a fetch once; a subscriber gets every token the service fetches later. */
    interface TokenService {
        fun fetch(callback: (Result<CachedToken?>) -> Unit)

        fun subscribe(callback: (Result<CachedToken?>) -> Unit)
    }

    interface TimeCollector {
        fun record(elapsed: Long)
    }

    interface ErrorReporter {
        fun report(error: Throwable, fatal: Boolean)
    }

    interface TokenDecoder {
        fun decode(token: CachedToken): TokenPayload
    }
}
