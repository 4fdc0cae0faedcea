/*
 * Collects environment variables, keeping those whose key is on a configured list or whose value
 * matches a configured pattern. It passes the filtered map to the callback inside a LazyResult.
 */
package com.alvotia.internal

internal class EnvironmentProvider(
    private val settings: ConfigSource2,
    private val store: JsonConfig
) : Collector<Map<String, String>> {
    override val name: String by lazy { LazyStrings.environmentCollectorName() }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            // If getenv throws, entries is null, so filtered is also null and the result still
            // succeeds with a null value.
            val entries = try {
                System.getenv()
            } catch (e: Throwable) {
                null
            }

            // Both lists fall back to the companion defaults when the store has no entry for their
            // key.
            val includeSet = store.getStringList(LazyStrings.envKeysConfigKey.value, allowedKeys).toSet()
            val excludeSet = store.getStringList(LazyStrings.envValuePatternsConfigKey.value, deniedKeys).toSet()
            val excludeRegex = PatternList(excludeSet)

            // Keep listed keys, and any entry whose value matches one of the patterns
            val filtered = entries?.filter { entry ->
                entry.key in includeSet || excludeRegex.regexes.any { it.containsMatchIn(entry.value) }
            }
            LazyResult(name, filtered, ValueGetter2(EnvironmentWriter(filtered)))
        }
        callback.invoke(result)
    }

    companion object {
        val allowedKeys = listOf(
            LazyStrings.firstDefaultEnvKey.value,
            LazyStrings.secondDefaultEnvKey.value,
            LazyStrings.thirdDefaultEnvKey.value,
            LazyStrings.fourthDefaultEnvKey.value,
            LazyStrings.fifthDefaultEnvKey.value,
            LazyStrings.sixthDefaultEnvKey.value
        )

        val deniedKeys = listOf(
            LazyStrings.defaultEnvValuePattern.value
        )
    }
}
