/*
 * Reads the global setting "always_finish_activities" and reports it to the callback under a
 * lazily resolved name. The value is wrapped in a LazyResult, or the callback gets a failure if
 * the read throws.
 */
package com.alvotia.internal

internal class FinishActivitiesCollector(
    private val settings: SettingsReader
) : Collector<String> {

    override val name: String by lazy { ConfigKeys3.finishActivitiesName.value }

    override fun collect(c: ScopedQueryRunner, k1: ResultCallback2) {
        k1(
            try {
                val setting = settings.getGlobalSetting("always_finish_activities")
                Result.success(
                    LazyResult(
                        name,
                        setting,
                        ValueWrapper(StringFieldSetter7(setting))
                    )
                )
            } catch (t: Throwable) {
                // Any Throwable is passed to the callback instead of being rethrown, so k1 runs
                // once whether the read succeeds or fails.
                Result.failure(t)
            }
        )
    }
}
