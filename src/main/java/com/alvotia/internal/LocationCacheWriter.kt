/*
 * Keeps a cached state of timestamp, count and labels in PreferenceStore under cacheKey, and
 * merges each new write with what is already stored. scheduleCacheWrite posts the work to the
 * scheduler, so the read-merge-write in writeCache runs there and not on the caller's thread. When
 * nothing is stored yet, the count falls back to readCachedState. That method picks one of two
 * KeyValueStore files by the tier CacheTierResolver reports, then parses two values from it.
 */
package com.alvotia.internal

import android.content.Context

class LocationCacheWriter(
    val context: Context,
    val scheduler: SafeHandlerExecutor
) {
    fun scheduleCacheWrite(timestamp: Long, count: Int?, labels: List<String>?) {
        scheduler.post {
            writeCache(this, timestamp, count, labels)
        }
    }

    fun readCachedState(): CachedState? {
        val primary = KeyValueStore(context, prefsName)
        val secondary = KeyValueStore(context, cacheCountKey)
        val tertiary = KeyValueStore(context, cacheStampKey)

        val kind = CacheTierResolver(secondary, tertiary, primary).resolveTier()

        // For the Tertiary tier, no file is read and the method returns null.
        val (store, prefsKey) = when (kind) {
            FileKind.Primary -> secondary to primaryKey
            FileKind.Secondary -> tertiary to secondaryKey
            FileKind.Tertiary -> return null
        }

        val timestamp = runCatching {
            store.readValue(prefsKey, timestampKey)?.let {
                // A value may be stored as a string or as a number. A non-numeric string or any
                // other type makes runCatching give null, and a null here makes the whole result
                // null.
                if (it is String) it.toLong() else it as Long
            }
        }.getOrNull()

        val count = runCatching {
            store.readValue(valueKey, fieldKey)?.let {
                if (it is String) it.toInt() else it as Int
            }
        }.getOrNull()

        if (timestamp == null || count == null) return null

        return CachedState(
            timestamp = timestamp,
            count = count,
            labels = null
        )
    }

    companion object {
        val cacheKey = LazyStrings.cacheKey.value
        val secondaryKey = LazyStrings.secondaryKey.value
        val primaryKey = LazyStrings.primaryKey.value
        val timestampKey = LazyStrings.timestampKey.value
        val fieldKey = LazyStrings.fieldKey.value
        val valueKey = LazyStrings.valueKey.value
        val prefsName = LazyStrings.prefsName.value
        val cacheCountKey = LazyStrings.cacheCountKey.value
        val cacheStampKey = LazyStrings.cacheStampKey.value

        fun writeCache(
            ra: LocationCacheWriter,
            timestamp: Long,
            count: Int?,
            labels: List<String>?
        ) {
            val existing = PreferenceStore.readValue(SignalParser.converter, cacheKey)
            val storedLabels = existing?.labels
            val storedCount = existing?.count ?: ra.readCachedState()?.count

            val mergedState = CachedState(
                timestamp = timestamp,
                count = count ?: storedCount ?: 0,
                labels = if (labels != null) labels else storedLabels
            )

            PreferenceStore.writeValue(cacheKey, mergedState, CacheCallback.converter)
        }
    }
}
