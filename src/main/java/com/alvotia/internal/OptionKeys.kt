package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object OptionKeys {
    val cacheEnabled: String get() = hiddenString()
    val logEnabled: String get() = hiddenString()
    val retryEnabled: String get() = hiddenString()
    val strict: String get() = hiddenString()
    val trackingEnabled: String get() = hiddenString()
}
