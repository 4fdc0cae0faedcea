package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object Constants {
    val advertisingIdKey: Lazy<String> = lazy { hiddenString() }
    fun charset(): String = hiddenString()
    val deviceNameKey: Lazy<String> = lazy { hiddenString() }
    val locationProvidersKey: Lazy<String> = lazy { hiddenString() }
}
