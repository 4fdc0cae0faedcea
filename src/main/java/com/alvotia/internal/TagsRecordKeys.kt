package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object TagsRecordKeys {
    val count: String get() = hiddenString()
    val subtitle: String get() = hiddenString()
    val tags: String get() = hiddenString()
    val title: String get() = hiddenString()
}
