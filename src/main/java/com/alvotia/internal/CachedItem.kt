/*
 * Decides, for one flag key, whether a freshly collected value should be sent. load compares it
 * with the last cached copy, checks the cache age and the flag settings, and packs the answers
 * into a PendingRequest. The cache is kept in PreferenceStore under two keys from prefs: the
 * serialized value and the time it was written. The request's onSuccess refreshes both.
 */
package com.alvotia.internal

import android.os.SystemClock
import java.util.concurrent.TimeUnit

internal class CachedItem<T>(
  val key: String,
  private val validator: Buffer2<T>,
  private val converter: Serializer<T>,
  val store: FeatureFlagConfig,
  private val clock: Clock,
  private val prefs: ServiceKeys,
) {
  val isBlocked: Boolean
    get() = store.getFlag(key)?.secure ?: false

  fun isAllowed(): Boolean {
    return store.getFlag(key)?.verbose ?: true
  }

  fun isEnabled(): Boolean {
    return store.getFlag(key)?.enabled ?: false
  }

  /**
   * The cache counts as expired unless a stored write time exists, is not later than now, and is
   * younger than the flag's timeout, which defaults to one day. For example, written at 1000 ms
   * with now at 5000 ms and a timeout of 3000 ms gives expired.
   */
  fun isExpired(): Boolean {
    val ts = PreferenceStore.readLong(prefs.secondKey)
    val now = SystemClock.elapsedRealtime()
    if (ts != null && now >= ts) {
      val timeout = store.getFlag(key)?.timeoutMillis ?: TimeUnit.DAYS.toMillis(1)
      if (now - ts < timeout) {
        return false
      }
    }
    return true
  }

  fun load(result: FieldSetter<T>, list: List<SensorType>): PendingRequest {
    val cached = try {
      PreferenceStore.readDecrypted(prefs.firstKey)?.let { converter.deserialize(it) }
    } catch (_: Throwable) {
      // A stored value that fails to read or deserialize is deleted and then treated as absent.
      PreferenceStore.removeValue(prefs.firstKey)
      null
    }

    @Suppress("UNCHECKED_CAST")
    val valid = validator.isChanged(cached as T, result.value)

    val newValue = converter.serialize(result.value)
    val expired = isExpired()
    val enabled = isEnabled()

    val shouldWait = list.any { type ->
      val defaultList = listOf(SensorType.MagnetometerType)
      val tags = store.getFlag(key)?.tags
      // One unparsable label discards the whole configured list.
      val types =
        tags?.let { labels ->
          try {
            labels.map { label -> SensorType.SensorTypeParser.fromLabel(label) }
          } catch (_: Throwable) {
            null
          }
        } ?: defaultList
      types.contains(type)
    }

    fun saveToCache() {
      val now = SystemClock.elapsedRealtime()
      PreferenceStore.writeValue(prefs.secondKey, now)
      PreferenceStore.writeValue(prefs.firstKey, newValue)
    }

    // The checks in order: value changed, cache expired, enabled, waits for a sensor type.
    return PendingRequest(
      key = result.name,
      request = ConsentFlags(valid, expired, enabled, shouldWait),
      onSuccess = { saveToCache() },
      configure = ResultForwarder(result),
    )
  }
}
