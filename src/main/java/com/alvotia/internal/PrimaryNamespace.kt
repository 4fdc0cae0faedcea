package com.alvotia.internal

/** Names of hidden strings of the SDK (the older settings store's name entry); each read fails, as no key decodes them in this build. */
internal object PrimaryNamespace {
    val namePrefixKey: String get() = hiddenString()
    val nameSuffixKey: String get() = hiddenString()
}
