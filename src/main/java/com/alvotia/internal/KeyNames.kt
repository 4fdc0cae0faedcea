package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object KeyNames {
    val BOTTOM: String get() = hiddenString()
    val LEFT_OFFSET: String get() = hiddenString()
    val REQUEST: String get() = hiddenString()
}
