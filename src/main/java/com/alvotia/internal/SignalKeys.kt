package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object SignalKeys {
    val countKey: String get() = hiddenString()
    val enabledKey: String get() = hiddenString()
    val itemsKey: String get() = hiddenString()
    val windowKey: String get() = hiddenString()
}
