package com.alvotia.internal

import kotlin.math.min

internal class WifiSampler(
    private val clock: JsonConfig,
    private val sink: InstalledAppsProvider
) : Collector<QueryOptions> {

    private val tagLazy by lazy<String> {
        ConfigKeys3.installedAppsCollectorName.value
    }

    override val name: String
        get() = tagLazy

    override fun collect(
        coroutineScope: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        // runCatching turns any exception into a failed Result, so callback is called exactly once
        // per collect.
        runCatching {
            val installedWrapper = sink.getInstalledApps(IntentFlag.NoneFlag)

            // When the provider returns no wrapper, the result is still reported: the tag with a
            // null payload.
            if (installedWrapper == null) {
                ValueHolder(name, null)
            } else {
                val installedApps = installedWrapper.groups
                // The limit defaults to 20 and is capped at 500, so a configured 800 gives 500. A
                // negative value makes take throw, and that is reported as a failure.
                val maxResults = min(
                    clock.getInt(
                        20,
                        MAX_RESULTS_KEY
                    ), 500
                )
                // Keeps only entries whose check time is unique among the unflagged ones
                val uniqueResults = installedApps.filterNot {
                    it.flagged
                }.groupBy {
                    it.checkedAt
                }.filter { entry ->
                    entry.value.count() == 1
                }.values.flatten().sortedWith(
                    ValueComparator()
                ).take(
                    maxResults
                ).map {
                    // Mapping runs after sorting and take, so at most maxResults records are
                    // built. endedAt is always null.
                    EventRecord2(
                        timestamp = it.createdAt,
                        elapsedMs = it.updatedAt,
                        durationMs = it.checkedAt,
                        appId = it.appClassName,
                        eventName = it.versionName,
                        version = it.packageName,
                        session = null,
                        locale = it.installer,
                        country = it.label
                    )
                }
                // total counts all entries, while count counts only flagged ones, which never
                // appear in checks.
                val remaining = installedApps.count { it.flagged }
                ValueHolder(
                    name,
                    QueryOptions(
                        items = uniqueResults,
                        limit = installedApps.count(),
                        offset = remaining,
                        enabled = installedWrapper.allows(
                            IntentFlag.NoneFlag
                        )
                    )
                )
            }
        }.let { callback(it) }
    }

    companion object {
        @JvmField
        val MAX_RESULTS_KEY: String = ConfigKeys3.installedAppsLimitKey.value
    }
}
