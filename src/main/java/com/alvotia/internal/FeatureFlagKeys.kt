package com.alvotia.internal

/** Names of hidden strings of the SDK; each read fails, as no key decodes them in this build. */
internal object FeatureFlagKeys {
    val countValue: String get() = hiddenString()
    val flagEighth: String get() = hiddenString()
    val flagFifth: String get() = hiddenString()
    val flagFirst: String get() = hiddenString()
    val flagFourth: String get() = hiddenString()
    val flagNinth: String get() = hiddenString()
    val flagSecond: String get() = hiddenString()
    val flagSeventh: String get() = hiddenString()
    val flagSixth: String get() = hiddenString()
    val flagTenth: String get() = hiddenString()
    val flagThird: String get() = hiddenString()
}
