/*
 * Builds a set of names from stored settings and keeps it in names. It then asks the source to
 * read the configured location with that set, and reports the result or any failure to the
 * callback.
 */
package com.alvotia.internal

internal class StringListProvider(
    private val settings: ListSettings,
    private val source: StringListSource
) : Collector<List<String>> {

    /**
     * Holds the set used by the latest collect and stays null until a collect first reaches
     * toNameSet.
     */
    var names: Set<String>? = null

    override val name: String by lazy { ConfigKeys3.stringListName() }

    override fun collect(c: ScopedQueryRunner, k1: ResultCallback2) {
        k1(
            try {
                // Reads the stored list with defaultNames as the fallback, and turns it into a set
                // so duplicates collapse.
                val fromStore = settings.store
                    .getStringList(ListSettings.listKey, ListSettings.defaultNames)
                    .toMutableSet()
                // When the merge flag is true, the defaults are added to whatever was stored.
                if (settings.store.getBoolean(ListSettings.mergeFlagKey, false)) {
                    fromStore += ListSettings.defaultNames
                }
                // The set is assigned before the source read, so names stays updated even if read
                // throws.
                names = toNameSet(fromStore.toMutableSet())
                val location = ConfigKeys3.stringListLocation.value
                val result = source.read(location, names)
                Result.success(
                    LazyResult(
                        name,
                        result,
                        ListValueWrapper(ListFieldSetter2(result))
                    )
                )
            } catch (t: Throwable) {
                Result.failure(t)
            }
        )
    }
}
