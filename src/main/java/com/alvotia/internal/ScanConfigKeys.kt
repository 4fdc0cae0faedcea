package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object ScanConfigKeys {
    val HOSTS: String get() = hiddenString()
    val LABEL: String get() = hiddenString()
    val MAJOR: String get() = hiddenString()
    val MINOR: String get() = hiddenString()
    val NAMES: String get() = hiddenString()
    val PATHS: String get() = hiddenString()
    val TAGS: String get() = hiddenString()
}
