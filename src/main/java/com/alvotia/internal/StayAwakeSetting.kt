/*
 * Reads the global stay_on_while_plugged_in setting and reports it through the callback under a
 * lazily resolved name.
 */
package com.alvotia.internal

internal class StayAwakeSetting(
    private val prefs: SettingsReader,
) : Collector<String> {

    private val lazyKey = lazy(StayAwakeKeyProvider)

    override val name: String
        get() = lazyKey.value

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        // Any exception becomes a failed Result instead of being thrown.
        val result = runCatching {
            val raw = prefs.getGlobalSetting("stay_on_while_plugged_in")
            LazyResult(name, raw, ValueWrapper(StringFieldSetter2(raw)))
        }
        callback(result)
    }
}
