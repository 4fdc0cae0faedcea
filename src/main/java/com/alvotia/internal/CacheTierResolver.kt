/*
 * Picks which of three key-value stores counts as the current tier. A name recorded in the
 * tertiary store decides directly. Without one, the choice depends on which of the primary and
 * secondary stores holds a fallback entry. When both hold one, the store whose stored JSON has the
 * larger expiry value wins.
 */
package com.alvotia.internal

import org.json.JSONObject

class CacheTierResolver(
    private val primaryStore: KeyValueStore,
    private val secondaryStore: KeyValueStore,
    private val tertiaryStore: KeyValueStore,
) {

    fun resolveTier(): FileKind {
        // A stored name maps to Primary or Secondary when it equals those names, and any other
        // non-null text yields Tertiary.
        val primaryName = tertiaryStore.read(timestampKey, sessionKey)
        if (primaryName != null) {
            FileKind.baseLevel
            return when {
                primaryName == ConfigKeys3.primaryName() -> FileKind.Primary
                primaryName == ConfigKeys3.secondaryName() -> FileKind.Secondary
                else -> FileKind.Tertiary
            }
        }

        val lastSeenValue = primaryStore.read(fallbackKey, lastSeenKey)
        val activeSlabValue = secondaryStore.read(fallbackKey, lastSeenKey)
        val fallbackTier = when {
            // If exactly one store holds the entry, that store is picked; if neither holds it, the
            // next branch picks Tertiary.
            lastSeenValue != null && activeSlabValue == null -> FileKind.Primary
            lastSeenValue == null && activeSlabValue != null -> FileKind.Secondary
            lastSeenValue == null -> FileKind.Tertiary
            else -> {
                // An expiry is null when the store has no snapshot or its text is not valid JSON.
                val primaryExpiry = primaryStore.read(snapshotKey, prefsName)
                    ?.let { readLong(it, expiryField) }
                val stampExpiry = secondaryStore.read(cacheStampKey, prefsName)
                    ?.let { readLong(it, expiryField) }
                when {
                    // If only one expiry is available, that store wins; if both are missing,
                    // Secondary is chosen.
                    primaryExpiry == null || stampExpiry == null -> {
                        if (primaryExpiry != null) FileKind.Primary else FileKind.Secondary
                    }
                    // Ties go to Secondary: 600 against 500 yields Primary, but 500 against 500
                    // yields Secondary.
                    primaryExpiry > stampExpiry -> FileKind.Primary
                    else -> FileKind.Secondary
                }
            }
        }
        return fallbackTier
    }

    /**
     * Returns null only when the text is not valid JSON; an absent field gives 0 from optLong.
     */
    private fun readLong(value: String, key: String): Long? {
        return try {
            val json = JSONObject(value)
            json.optLong(key)
        } catch (ignored: Throwable) {
            null
        }
    }

    private companion object {
        val timestampKey = ConfigKeys3.timestampKey.value
        val sessionKey = ConfigKeys3.sessionKey.value
        val fallbackKey = ConfigKeys3.fallbackKey.value
        val lastSeenKey = ConfigKeys3.lastSeenKey.value
        val expiryField = ConfigKeys3.expiryField.value
        val prefsName = ConfigKeys3.prefsName.value
        val snapshotKey = ConfigKeys3.snapshotKey.value
        val cacheStampKey = ConfigKeys3.cacheStampKey.value
    }
}
