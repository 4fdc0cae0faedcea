package com.alvotia.internal

import java.util.UUID

/**
 * name resolves lazily on first access; installId is one random UUID per process, used as the
 * default.
 */
internal class InstallIdProvider : Collector<String> {
    val idLazy = lazy(InstallIdSupplier)

    override val name: String by idLazy

    override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            LazyResult(
                name = name,
                rawValue = installId,
                writer = ValueWrapper(DefaultValueSetter)
            )
        }
        callback(result)
    }

    companion object {
        val installId: String = UUID.randomUUID().toString()
    }
}
