/*
 * Collects app info under a lazily read config key, passing either the result or any exception to
 * the callback.
 */
package com.alvotia.internal

class CachedNameProvider(private val provider: ApkInfoProvider) : Collector<StringPair2> {
    override val name: String by lazy { ConfigKeys3.apkInfoKey.value }

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback.invoke(runCatching { NamedResult(name, ApkInfoProvider.getAppInfo()) })
    }
}
