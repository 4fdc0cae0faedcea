package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object LocationJsonKeys {
    val endTime: String get() = hiddenString()
    val json: String get() = hiddenString()
    val startTime: String get() = hiddenString()
}
