package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object RequestInfoKeys {
    val CHECKSUM: String get() = hiddenString()
    val STATUS_CODE: String get() = hiddenString()
    val TITLE: String get() = hiddenString()
    val VERSION: String get() = hiddenString()
}
