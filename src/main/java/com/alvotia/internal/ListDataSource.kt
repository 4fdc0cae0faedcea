/*
 * Collects the rule differ's computed list of device identities and pairs it with a lazily loaded
 * name. The callback receives this as a Result, and a throwable from computing the diffs or the
 * name becomes a failure.
 */
package com.alvotia.internal

class ListDataSource(private val source: RuleDiffer) : Collector<List<DeviceIdentity>> {

    private val nameLazy = lazy(ListNameInitializer)

    override val name: String
        get() = nameLazy.value

    override fun collect(
        c: ScopedQueryRunner,
        k: ResultCallback2,
    ) {
        val listResult = try {
            Result.success(NamedResult(name, source.computeDiffs()))
        } catch (error: Throwable) {
            Result.failure(error)
        }
        k.invoke(listResult)
    }

    private object ListNameInitializer : Function0<String> {
        override fun invoke(): String {
            return ConfigKeys3.listName()
        }
    }
}
