/*
 * Reports whether the monitor sees an active VPN. The flag is paired with a lazily loaded name and
 * passed to the callback as a Result, and any throwable from the read becomes a failure Result
 * instead of propagating.
 */
package com.alvotia.internal

class BooleanDataSource(private val source: NetworkMonitor) : Collector<Boolean> {

    private val nameLazy = lazy(NameInitializer)

    override val name: String
        get() = nameLazy.value

    override fun collect(
        c: ScopedQueryRunner,
        k: ResultCallback2,
    ) {
        val value = try {
            val flag = source.isVpnActive()
            val nameValue = name
            val value = LazyResult(nameValue, flag, ConsumerAdapter(FlagSetter3(flag)))
            Result.success(value)
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // The callback runs once per collect call, with either the success or the failure.
        k.invoke(value)
    }

    private object NameInitializer : Function0<String> {
        override fun invoke(): String {
            return ConfigKeys3.booleanName.value
        }
    }
}
