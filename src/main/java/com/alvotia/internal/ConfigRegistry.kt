package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object ConfigRegistry {
    val customTimeoutKey: String get() = hiddenString()
    val distanceFilterKey: String get() = hiddenString()
    val fallbackKey: Lazy<String> = lazy { hiddenString() }
    val fallbackTimeoutKey: String get() = hiddenString()
    val fixDistanceKey: String get() = hiddenString()
    val gpsEnabledKey: String get() = hiddenString()
    val logTag: String get() = hiddenString()
    val minIntervalKey: String get() = hiddenString()
    val networkEnabledKey: String get() = hiddenString()
    val secretConfig: Lazy<String> = lazy { hiddenString() }
    val timeoutKey: String get() = hiddenString()
}
