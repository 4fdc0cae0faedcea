package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object ProfileKeys {
    val detailKey: String get() = hiddenString()
    val elapsedTimeKey: String get() = hiddenString()
    val endTimeKey: String get() = hiddenString()
    val nameKey: String get() = hiddenString()
    val startTimeKey: String get() = hiddenString()
    val statusKey: String get() = hiddenString()
    val tagsKey: String get() = hiddenString()
}
