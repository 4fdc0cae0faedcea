package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object EventKeys {
    val id: String get() = hiddenString()
    val idKey: String get() = hiddenString()
    val tag: String get() = hiddenString()
    val tagKey: String get() = hiddenString()
    val timestamp: String get() = hiddenString()
    val timestampKey: String get() = hiddenString()
}
