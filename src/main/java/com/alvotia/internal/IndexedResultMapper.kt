package com.alvotia.internal

internal class IndexedResultMapper(
    private val callback: ResultCallback2,
    private val realm: ResultProducer
) : (IndexedName?) -> Unit {
    override fun invoke(indexedName: IndexedName?) {
        // Always reports success; the name comes from realm, not from indexedName.
        callback.invoke(Result.success(NamedValue(realm.name, indexedName)))
    }
}
