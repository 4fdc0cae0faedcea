/*
 * Returns the given SdkOptions unchanged, bound to the token key in a ResultBinder. Any exception
 * is passed to the callback as a failed Result.
 */
package com.alvotia.internal

internal class LazyTokenTask(private val source: SdkOptions) : Collector<SdkOptions> {

    private val token: String by lazy { ConfigKeys3.token.value }

    override val name: String get() {
        return token
    }

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback.invoke(runCatching {
            ResultBinder(name, source)
        })
    }
}
