package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object DeviceInfoKeys {
    val brand: String get() = hiddenString()
    val density: String get() = hiddenString()
    val model: String get() = hiddenString()
    val sdkVersion: String get() = hiddenString()
}
