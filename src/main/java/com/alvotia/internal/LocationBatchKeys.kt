package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object LocationBatchKeys {
    val ADDRESSES: String get() = hiddenString()
    val DURATION: String get() = hiddenString()
    val END: String get() = hiddenString()
    val LATENCY: String get() = hiddenString()
    val MESSAGES: String get() = hiddenString()
    val START: String get() = hiddenString()
}
