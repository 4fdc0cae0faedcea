package com.alvotia.internal

import org.json.JSONObject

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

    /** ConfigFlagsJsonParser's reverse: each field under its key, a null field left out. */
    fun toJson(flags: ConfigFlags): JSONObject = JSONObject()
        .put(flagFirst, flags.flagFirst)
        .put(flagSecond, flags.flagSecond)
        .put(flagThird, flags.flagThird)
        .put(flagFourth, flags.flagFourth)
        .put(flagFifth, flags.flagFifth)
        .put(flagSixth, flags.flagSixth)
        .put(flagSeventh, flags.flagSeventh)
        .put(flagEighth, flags.flagEighth)
        .put(flagNinth, flags.flagNinth)
        .put(countValue, flags.countValue)
        .put(flagTenth, flags.flagTenth)
}
