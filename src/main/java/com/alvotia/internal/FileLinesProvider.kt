/*
 * Builds a set of lines to look for from configuration and the known defaults, then reads the file
 * from fileSource.openPidFile. It keeps each line that exactly equals one of those entries. The
 * matches go to the callback in a LazyResult, or null if the file could not be opened.
 */
package com.alvotia.internal

internal class FileLinesProvider(
    private val settingsKeys: SettingsKeys,
    private val fileSource: ProcReader
) : Collector<List<String>> {
    override val name: String by lazy { LazyStrings.fileLinesCollectorName() }

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            val store = settingsKeys.store
            val knownKeys = SettingsKeys.knownKeys
            // The stored list defaults to knownKeys; the boolean flag, true by default, adds
            // knownKeys again on top of whatever the store returned.
            val contents = store.getStringList(SettingsKeys.listKey, knownKeys).toMutableSet()
            if (settingsKeys.store.getBoolean(SettingsKeys.includeKnownKey, true)) {
                contents.addAll(knownKeys)
            }

            val keys = SetUtil.sanitize(contents.toMutableSet())
            // Stays null when the file cannot be opened
            var matches: List<String>? = null
            val lines = mutableListOf<String>()

            // With no keys, the file is never opened and the result is an empty list rather than
            // null.
            if (keys.isNotEmpty()) {
                val reader = fileSource.openPidFile()
                if (reader != null) {
                    // Comparison is whole-line equality; a line appearing twice in the file is
                    // added twice.
                    reader.forEachLine { line ->
                        if (keys.contains(line)) {
                            lines += line
                        }
                    }
                    matches = lines
                }
            } else {
                matches = lines
            }

            LazyResult(
                name = name,
                rawValue = matches,
                writer = ListValueWrapper(ListAssigner(matches))
            )
        }
        callback.invoke(result)
    }
}
