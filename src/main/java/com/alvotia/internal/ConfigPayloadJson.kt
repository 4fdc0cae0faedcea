package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object ConfigPayloadJson {
    val ATTRIBUTES: String get() = hiddenString()
    val DESCRIPTION: String get() = hiddenString()
    val LABEL: String get() = hiddenString()
    val NAMES: String get() = hiddenString()
}
