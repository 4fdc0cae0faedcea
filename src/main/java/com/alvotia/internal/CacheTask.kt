/*
 * Collects the stored per-key counts and resets them to an empty map in one step. The snapshot
 * reaches the callback as a Result, so a failure is reported there and is not thrown.
 */
package com.alvotia.internal

class CacheTask : Collector<DurationMap> {
  override val name by lazy { ConfigKeys3.cacheTaskName.value }

  override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
    val result =
        runCatching {
            val taskName = name
            val actual =
                synchronized(EventCounter.INSTANCE) {
                  val prefs = PreferenceStore.prefsName
                  val key = EventCounter.countsKey
                  val type = LongMapParser
                  val raw = PreferenceStore.readValue(type, key)
                  // A missing stored value counts as an empty map.
                  val safe: DurationMap = raw ?: DurationMap(emptyMap())
                  val copy = DurationMap(safe.values)
                  PreferenceStore.writeJsonValue(key, DurationMap(emptyMap()), ResultConverter)
                  copy
                }
            KeyedValueEntry(taskName, actual)
          }

    callback.invoke(result)
  }
}
