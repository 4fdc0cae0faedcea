package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object JsonKeys2 {
    val firstConstant: String get() = hiddenString()
    val secondConstant: String get() = hiddenString()
}
