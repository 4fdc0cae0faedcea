package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object NamedListFields {
    val label: String get() = hiddenString()
    val tags: String get() = hiddenString()
}
