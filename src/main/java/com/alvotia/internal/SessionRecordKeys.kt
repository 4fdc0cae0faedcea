package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object SessionRecordKeys {
    val DOMAINS: String get() = hiddenString()
    val END_TIME: String get() = hiddenString()
    val LABEL: String get() = hiddenString()
    val MESSAGES: String get() = hiddenString()
    val START_TIME: String get() = hiddenString()
    val TIMESTAMP: String get() = hiddenString()
    val TOKENS: String get() = hiddenString()
}
