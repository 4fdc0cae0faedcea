package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object SextetKeys {
    val keyFive: String get() = hiddenString()
    val keyFour: String get() = hiddenString()
    val keyOne: String get() = hiddenString()
    val keySix: String get() = hiddenString()
    val keyThree: String get() = hiddenString()
    val keyTwo: String get() = hiddenString()
}
