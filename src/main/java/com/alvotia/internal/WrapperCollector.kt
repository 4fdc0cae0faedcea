/*
 * Reports the source's lazyValue as a StringPair4 under a lazily resolved name. Any exception
 * raised while obtaining that value becomes a failure passed to the callback.
 */
package com.alvotia.internal

internal class WrapperCollector(
    private val source: StringPairSource
) : Collector<StringPair4> {

    override val name: String by lazy { ConfigKeys3.stringPairName.value }

    override fun collect(c: ScopedQueryRunner, k1: ResultCallback2) {
        k1(
            try {
                Result.success(
                    StringPairResult(name, source.lazyValue.value)
                )
            } catch (t: Throwable) {
                Result.failure(t)
            }
        )
    }
}
