package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object SessionConfig2Keys {
    val aliases: String get() = hiddenString()
    val code: String get() = hiddenString()
    val description: String get() = hiddenString()
    val enabled: String get() = hiddenString()
    val entries: String get() = hiddenString()
    val label: String get() = hiddenString()
    val location: String get() = hiddenString()
    val priority: String get() = hiddenString()
    val source: String get() = hiddenString()
    val summary: String get() = hiddenString()
    val tags: String get() = hiddenString()
    val verified: String get() = hiddenString()
}
