/*
 * Reports up to a configured number of items from the package collector's cached signatures
 * snapshot, refreshing that cache first when it has expired, under the lazily read
 * recentItemsName.
 */
package com.alvotia.internal

internal class RecentItemsProvider(private val limitSource: JsonConfig, private val cacheSource: PackageCollector) : Collector<SettingsSnapshot2> {
        private val lazyName by lazy(RecentItemsNameInit)

        override val name: String get() = lazyName

        override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
            val result = runCatching {
                val defaultLimit = 5
                val configuredLimit = this@RecentItemsProvider.limitSource.getInt(defaultLimit, limitKey)
                // A limit of zero or less yields a result with a null snapshot and never touches
                // the cache.
                if (configuredLimit <= 0) {
                    SettingsSnapshotResult(this@RecentItemsProvider.name, null)
                } else {
                    // Errors while refreshing or reading the cache become null here, which gives
                    // null items and a null enabled value instead of a failed result.
                    val recent = runCatching {
                        val tracker: PackageCollector = this@RecentItemsProvider.cacheSource
                        if (tracker.cachedSignatures.isExpired()) {
                            val snapshotHolder: SettingsSnapshot2? = tracker.collectPackages()
                            tracker.cachedSignatures.refresh(snapshotHolder)
                        }
                        tracker.cachedSignatures.snapshot
                    }.getOrNull()
                    val source: List<DeviceProfile2>? = recent?.items
                    // Example: a limit of 5 with 3 items keeps all 3, and with 10 items keeps the
                    // first 5. subList returns a view over the source list.
                    val limited: List<DeviceProfile2>? = source?.subList(0, configuredLimit.coerceAtMost(source.size))
                    SettingsSnapshotResult(this@RecentItemsProvider.name, SettingsSnapshot2(limited, recent?.enabled))
                }
            }
            callback(result)
        }

        companion object {
            private val limitKey = ConfigKeys3.recentItemsLimitName.value
        }
    }
