package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object DeviceInfoRecordKeys {
    val CHILD_DATA: String get() = hiddenString()
    val COUNT: String get() = hiddenString()
    val DURATION_MS: String get() = hiddenString()
    val ENABLED: String get() = hiddenString()
    val NAME: String get() = hiddenString()
    val OFFSET: String get() = hiddenString()
    val PORTS: String get() = hiddenString()
    val REGION: String get() = hiddenString()
    val SENSORS: String get() = hiddenString()
    val SIZE_BYTES: String get() = hiddenString()
    val SNAPSHOT: String get() = hiddenString()
    val SOURCE: String get() = hiddenString()
    val SUBTITLE: String get() = hiddenString()
    val TAGS: String get() = hiddenString()
    val TOKEN: String get() = hiddenString()
    val VALUE: String get() = hiddenString()
}
