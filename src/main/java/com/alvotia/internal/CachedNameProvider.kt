package com.alvotia.internal

class CachedNameProvider(private val provider: ApkInfoProvider) : ConfigHolder2<StringPair2> {
    override val name: String by lazy { ConfigKeys3.apkInfoKey.value }

    override fun fetch(runner: ScopedQueryRunner, callback: ResultCallback2<Result<NamedResult<StringPair2>>>) {
        // getAppInfo failures are captured in the Result, so the callback is always invoked.
        callback.invoke(runCatching { NamedResult(name, provider.getAppInfo()) })
    }
}
