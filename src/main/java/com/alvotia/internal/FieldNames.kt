package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object FieldNames {
    val APP_ID: String get() = hiddenString()
    val BUILD_CODE: String get() = hiddenString()
    val CREATED_AT: String get() = hiddenString()
    val DEVICE_ID: String get() = hiddenString()
    val LOCALE: String get() = hiddenString()
    val MODEL: String get() = hiddenString()
    val OS_VERSION: String get() = hiddenString()
    val PLATFORM: String get() = hiddenString()
    val SCHEMA_VERSION: String get() = hiddenString()
    val SDK_VERSION: String get() = hiddenString()
    val SESSION_TIME: String get() = hiddenString()
    val TIMEZONE: String get() = hiddenString()
    val TOKEN: String get() = hiddenString()
}
