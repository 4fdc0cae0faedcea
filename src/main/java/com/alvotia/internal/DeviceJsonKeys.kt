package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object DeviceJsonKeys {
    val advertisingId: String get() = hiddenString()
    val appVersion: String get() = hiddenString()
    val buildFingerprint: String get() = hiddenString()
    val carrierName: String get() = hiddenString()
    val deviceId: String get() = hiddenString()
    val installId: String get() = hiddenString()
    val locale: String get() = hiddenString()
    val networkType: String get() = hiddenString()
    val osVersion: String get() = hiddenString()
    val sessionId: String get() = hiddenString()
    val timezone: String get() = hiddenString()
}
