/*
 * Probes which Google Play Services pieces can be used, and reads the advertising ID, the
 * ad-tracking flag and the App Set ID through them. Each availability flag is a lazy value
 * computed once per instance. All of them require playServicesAvailable, which checks that
 * GoogleApiAvailability loads and reports SUCCESS. Companion reflection helpers check that each
 * client class or method exists before it is called.
 */
package com.alvotia.internal

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.CancellationToken
import java.util.concurrent.TimeUnit

internal class PlayServicesAvailability(
    private val context: Context,
    clock: Clock,
) {
    @JvmField val advertisingIdCache = TimedCacheEntry<String>(clock, CACHE_TTL_MILLIS)

    val playServicesStatusCache = TimedCacheEntry<Int>(clock, CACHE_TTL_MILLIS)

    /**
     * Evaluated on first access only. ThreadPolicy.checkBackgroundThread runs before any Play
     * Services call, and any Throwable, including one from that check, yields false for this flag
     * and every flag built on it.
     */
    private val playServicesAvailable by lazy {

        ThreadPolicy.checkBackgroundThread(PlayServicesAvailability::class.java.name)

        try {

            var playServicesStatusCode: Int? = null
            // Class presence is checked first, so GoogleApiAvailability is only called when its
            // class loads; otherwise the status code stays null.
            var isPlayServicesAvailable =
                isClassAvailable("com.google.android.gms.common.GoogleApiAvailability")
            if (isPlayServicesAvailable) {
                playServicesStatusCode =
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                // Only SUCCESS counts; a code such as SERVICE_UPDATING makes the flag false.
                isPlayServicesAvailable = playServicesStatusCode == ConnectionResult.SUCCESS
            }

            if (!isPlayServicesAvailable) {
                if (playServicesStatusCode == null) {
                    Logger3.isEnabled()
                } else if (Logger3.isEnabled()) {
                    // The message is only built while logging is enabled.
                    ("GooglePlayServices access error. \n                        |Google Play Services is available returned error code: \n                        |" +
                            "$playServicesStatusCode (${describePlayServicesError(playServicesStatusCode)})")
                        .trimMargin()
                }
            }

            isPlayServicesAvailable
        } catch (throwable: Throwable) {
            Logger3.isEnabled()
            false
        }
    }

    /**
     * False whenever Play Services is unavailable, because && then skips loading the class.
     */
    private val advertisingIdClientAvailable by lazy {
        playServicesAvailable &&
                isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient")
    }

    private val appSetClientAvailable by lazy {
        playServicesAvailable &&
                isClassAvailable("com.google.android.gms.appset.AppSetIdClient")
    }

    val fusedLocationAvailable by lazy {
        playServicesAvailable &&
                isClassAvailable("com.google.android.gms.location.FusedLocationProviderClient")
    }

    /**
     * Exposed as the Lazy itself, so callers read .value. getMethod finds only public methods,
     * here getCurrentLocation(Int, CancellationToken).
     */
    @JvmField val currentLocationAvailable: Lazy<Boolean> = lazy {
        fusedLocationAvailable &&
                isMethodAvailable(
                    "com.google.android.gms.location.FusedLocationProviderClient",
                    "getCurrentLocation",
                    Int::class.java,
                    CancellationToken::class.java,
                )
    }

    /**
     * A null model does not block the read, since the safe call then yields null, which is not
     * true. Returns null when the client is unavailable or the call throws.
     */
    fun getAdvertisingId(): String? {
        // The advertising ID is not read on Nexus 5X devices.
        if (advertisingIdClientAvailable && DeviceInfo3.model?.matches(Regex("[Nn]exus.*5[xX]")) != true) {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                return advertisingIdInfo.id
            } catch (throwable: Throwable) {
                if (Logger3.isEnabled()) {
                    "GooglePlayServices access error: \n                        |Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo(): \n                        |${throwable.message}"
                        .trimMargin()
                }
            }
        }
        return null
    }

    /**
     * Inverts isLimitAdTrackingEnabled, so true means tracking is allowed, while null covers an
     * unavailable client or a thrown call. It calls getAdvertisingIdInfo separately from
     * getAdvertisingId.
     */
    fun getAdTrackingEnabled(): Boolean? {
        if (advertisingIdClientAvailable && DeviceInfo3.model?.matches(Regex("[Nn]exus.*5[xX]")) != true) {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                return !advertisingIdInfo.isLimitAdTrackingEnabled
            } catch (throwable: Throwable) {
                if (Logger3.isEnabled()) {
                    "GooglePlayServices access error: \n                        |Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo(): \n                        |${throwable.message}"
                        .trimMargin()
                }
            }
        }

        return null
    }

    private val limitTrackingCache = TimedCacheEntry<Boolean>(clock, CACHE_TTL_MILLIS)
    /**
     * Synchronized so concurrent callers do not refresh at once. getAdTrackingEnabled runs only
     * when isExpired() is true, and its result is passed to setValue even when null.
     */
    @Synchronized
    fun getCachedAdTrackingEnabled(): Boolean? {
        if (limitTrackingCache.isExpired()) {
            limitTrackingCache.setValue(getAdTrackingEnabled())
        }
        return limitTrackingCache.value
    }

    /**
     * Answers only through the callback: null when the App Set client is unavailable or the task
     * fails, otherwise the info passed through AppSetIdCallback. Uses AppContext.context rather
     * than the constructor's context, and throws NullPointerException when that is unset.
     */
    fun fetchAppSetId(callback: (IndexedName?) -> Unit) {
        if (appSetClientAvailable) {
            val sdkContext = AppContext.context
                ?: throw NullPointerException("Using SDK context before initialization")
            val appSetIdInfo = AppSet.getClient(sdkContext).appSetIdInfo
            val onSuccess = AppSetIdCallback(callback)
            appSetIdInfo
                .addOnSuccessListener { onSuccess(it) }
                .addOnFailureListener { callback(null) }
        } else callback(null)
    }

    companion object {

        /**
         * 10 seconds, that is 10000 ms, shared by all three caches.
         */
        val CACHE_TTL_MILLIS = TimeUnit.SECONDS.toMillis(10)

        /**
         * Blank names give false without reflection. Only ClassNotFoundException and
         * NoSuchMethodException become false, so other reflection errors propagate.
         */
        private fun isMethodAvailable(
            className: String,
            methodName: String,
            vararg methodParams: Class<*>,
        ) =
            className
                .trim()
                .isNotEmpty()
                    &&
                    methodName
                        .trim()
                        .isNotEmpty()
                    &&
                    try {
                        Class.forName(className).getMethod(methodName, *methodParams)
                        true
                    } catch (e: ClassNotFoundException) {
                        false
                    } catch (e: NoSuchMethodException) {
                        false
                    }

        /**
         * Blank names give false and only ClassNotFoundException is caught; Class.forName also
         * initializes the class when found.
         */
        private fun isClassAvailable(className: String) =
            className
                .trim()
                .isNotEmpty()
                    &&
                    try {
                        Class.forName(className)
                        true
                    } catch (e: ClassNotFoundException) {
                        false
                    }

        /**
         * Maps five ConnectionResult codes to labels; any other code gives "Unknown Code".
         */
        private fun describePlayServicesError(errorCode: Int): String =
            when (errorCode) {
                ConnectionResult.SERVICE_DISABLED -> "Service Disabled"
                ConnectionResult.SERVICE_INVALID -> "Service Invalid"
                ConnectionResult.SERVICE_MISSING -> "Service Missing"
                ConnectionResult.SERVICE_UPDATING -> "Service Updating"
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "Service Version Update Required"
                else -> "Unknown Code"
            }
    }
}
