package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object ConfigKeys9 {
    val firstKey: String get() = hiddenString()
    val fourthKey: String get() = hiddenString()
    val secondKey: String get() = hiddenString()
    val thirdKey: String get() = hiddenString()
}
