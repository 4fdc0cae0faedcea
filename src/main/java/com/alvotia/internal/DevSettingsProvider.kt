/*
 * Reads the global development_settings_enabled setting and passes it to the callback as a named
 * LazyResult. Any exception from the read reaches the callback as a failed Result.
 */
package com.alvotia.internal

internal class DevSettingsProvider(
    private val settings: SettingsReader
) : Collector<String> {
    override val name: String by lazy { LazyStrings.developmentSettingsCollectorName.value }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            val value = settings.getGlobalSetting("development_settings_enabled")
            LazyResult(name, value, ValueWrapper(ValueAssigner2(value)))
        }
        callback.invoke(result)
    }
}
