package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object CollectorNames {
    val cacheSerializer: Lazy<String> = lazy { hiddenString() }
    val configKeyB: Lazy<String> = lazy { hiddenString() }
    val ringtoneInfo: Lazy<String> = lazy { hiddenString() }
    val settingsProvider: Lazy<String> = lazy { hiddenString() }
}
