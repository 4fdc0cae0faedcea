package com.alvotia.internal

/**
 * Names of hidden strings of the SDK (RequestJson's keys); each read fails, as no key decodes them in this build, so
 * the first read of one throws.
 */
internal object SessionDataKeys {
    @JvmField val countKey: String = hiddenString()
    @JvmField val enabledKey: String = hiddenString()
    @JvmField val endTimeKey: String = hiddenString()
    @JvmField val idKey: String = hiddenString()
    @JvmField val nameKey: String = hiddenString()
    @JvmField val sourceKey: String = hiddenString()
    @JvmField val startTimeKey: String = hiddenString()
    @JvmField val tagsKey: String = hiddenString()
    @JvmField val typeKey: String = hiddenString()
}
