package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object KeyStrings {
    val count: String get() = hiddenString()
    val items: String get() = hiddenString()
    val timestamp: String get() = hiddenString()
}
