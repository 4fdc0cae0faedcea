package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object NamedValueKeys {
    val META: String get() = hiddenString()
    val NAME: String get() = hiddenString()
}
