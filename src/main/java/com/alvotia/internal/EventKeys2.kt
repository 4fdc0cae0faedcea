package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object EventKeys2 {
    val codeKey: String get() = hiddenString()
    val createdAtKey: String get() = hiddenString()
    val timeKey: String get() = hiddenString()
    val versionKey: String get() = hiddenString()
}
