package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object MetadataKeys {
    val END: String get() = hiddenString()
    val LOCATION_BATCH: String get() = hiddenString()
    val START: String get() = hiddenString()
}
