package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object JsonKeys {
    val adbEnabled: String get() = hiddenString()
    val batteryLevel: String get() = hiddenString()
    val buildId: String get() = hiddenString()
    val carrier: String get() = hiddenString()
    val debuggable: String get() = hiddenString()
    val developerMode: String get() = hiddenString()
    val deviceName: String get() = hiddenString()
    val emulator: String get() = hiddenString()
    val locationMocked: String get() = hiddenString()
    val networkType: String get() = hiddenString()
    val ramMb: String get() = hiddenString()
    val rooted: String get() = hiddenString()
    val screenHeight: String get() = hiddenString()
    val screenWidth: String get() = hiddenString()
    val sdkVersion: String get() = hiddenString()
    val tags: String get() = hiddenString()
    val tampered: String get() = hiddenString()
    val trusted: String get() = hiddenString()
    val uptime: String get() = hiddenString()
    val vpnActive: String get() = hiddenString()
}
