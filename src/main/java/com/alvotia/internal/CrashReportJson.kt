package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object CrashReportJson {
    val ADVANCED_KEY: String get() = hiddenString()
    val API_LEVEL: String get() = hiddenString()
    val BUILD_NUMBER: String get() = hiddenString()
    val CARRIER: String get() = hiddenString()
    val DEVICE_MODEL: String get() = hiddenString()
    val DEVICE_T: String get() = hiddenString()
    val EXTRA_DETAIL: String get() = hiddenString()
    val EXTRA_VALUE: String get() = hiddenString()
    val FROM: String get() = hiddenString()
    val INTO: String get() = hiddenString()
    val LOCALE: String get() = hiddenString()
    val OLDER_VERSION: String get() = hiddenString()
    val OS_NAME: String get() = hiddenString()
    val PACKAGE_NAME: String get() = hiddenString()
    val PREVIEW_VERSION: String get() = hiddenString()
    val PREVIOUS_VERSION: String get() = hiddenString()
    val ROOT: String get() = hiddenString()
    val SDK_KEY: String get() = hiddenString()
    val SIGNATURE: String get() = hiddenString()
    val TIMESTAMP: String get() = hiddenString()
    val TOKEN: String get() = hiddenString()
}
